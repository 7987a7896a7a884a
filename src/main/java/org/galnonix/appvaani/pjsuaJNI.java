/*
 * Declares the native functions behind pjsua and PjsuaAppCallback, plus two static methods through
 * which native code calls back into Java objects.
 */
package org.galnonix.appvaani;

/**
 * Native entry points in SWIG's naming scheme. The native library is loaded first, as the class
 * initialises, since the static block after it calls a native method.
 */
public class pjsuaJNI {
  static {
    System.loadLibrary("pjsua");
  }
  public final static native int pjsuaStart();
  public final static native void pjsuaDestroy();
  public final static native int pjsuaRestart();
  public final static native int pjsuaRegister(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native int pjsuaMakecall(String jarg1);
  public final static native int pjsuaHangupcall();
  public final static native int pjsuaCallAnswer(int jarg1, int jarg2);
  public final static native int pjsuaCallMute(int jarg1);
  public final static native int pjsuaCallUnMute(int jarg1);
  public final static native int SendDTMF(int jarg1, String jarg2);
  public final static native int ToggleSpeaker(int jarg1);
  public final static native int pjsua_PlayerCreate(String jarg1);
  public final static native String pjsuaGetCallerid(int jarg1);
  public final static native int pjsuaRenew(int jarg1);
  public final static native int pjsuaGetcalls();
  public final static native int pjsuaUnregister(int jarg1);
  public final static native int pjsuaMakecallwithwav(String jarg1, int jarg2);
  public final static native int pjsua_PlayerDestroy(int jarg1);
  /**
   * Native PjsuaAppCallback instances are created and freed through these, identified by the long
   * pointer they return or take.
   */
  public final static native long new_PjsuaAppCallback();
  public final static native void delete_PjsuaAppCallback(long jarg1);
  public final static native void setCallbackObject(long jarg1, PjsuaAppCallback jarg1_);
  /**
   * SWIG director hooks: change_ownership moves ownership of the native object between the Java
   * and native sides, and director_connect links a Java subclass instance to its native
   * counterpart.
   */
  public final static native void PjsuaAppCallback_change_ownership(PjsuaAppCallback self, long jarg1, boolean jarg2);
  public final static native void PjsuaAppCallback_director_connect(PjsuaAppCallback self, long objarg, boolean jdelete_global_ref, boolean baseptr);
  public final static native void PjsuaAppCallback_onStarted(long jarg1, PjsuaAppCallback jarg1_, String jarg2);
  /**
   * The SwigExplicit variants call the base native implementation directly and skip any Java
   * override, so an override that calls super does not loop back into itself.
   */
  public final static native void PjsuaAppCallback_onStartedSwigExplicitPjsuaAppCallback(long jarg1, PjsuaAppCallback jarg1_, String jarg2);
  public final static native void PjsuaAppCallback_onStopped(long jarg1, PjsuaAppCallback jarg1_, int jarg2);
  public final static native void PjsuaAppCallback_onStoppedSwigExplicitPjsuaAppCallback(long jarg1, PjsuaAppCallback jarg1_, int jarg2);
  private final static native void swig_module_init();
  static {
    // Lets the native module set up its lookup of the SwigDirector_ methods below before any
    // callback can occur.
    swig_module_init();
  }
  /**
   * Called from native code when the native callback fires; it dispatches to the Java object's
   * onStarted, which may be a subclass override, and onStopped below works the same way.
   */
  public static void SwigDirector_PjsuaAppCallback_onStarted(PjsuaAppCallback self, String event) {
    self.onStarted(event);
  }
  public static void SwigDirector_PjsuaAppCallback_onStopped(PjsuaAppCallback self, int call_id) {
    self.onStopped(call_id);
  }

}
