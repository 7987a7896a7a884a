/*
 * Wraps a native callback object whose address is held in swigCPtr, with swigCMemOwn telling
 * whether this Java object must free it. The public constructor creates the native object and
 * connects this object to it as a director, so native code can call back into onStarted and
 * onStopped. delete, finalize and swigDirectorDisconnect all release the native object through the
 * same path, and only once.
 */
package org.galnonix.appvaani;

/**
 * SWIG director class for the native pjsua callbacks: the native side calls onStarted and
 * onStopped through pjsuaJNI's SwigDirector methods, and subclasses override them.
 */
public class PjsuaAppCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PjsuaAppCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PjsuaAppCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the pointer is zeroed after the first call, so a later finalize
   * or second delete does nothing, and the native delete runs only while ownership is held.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        pjsuaJNI.delete_PjsuaAppCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    pjsuaJNI.PjsuaAppCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    pjsuaJNI.PjsuaAppCallback_change_ownership(this, swigCPtr, true);
  }

  public void onStarted(String msg) {
    // A plain instance calls the native method, while a subclass instance goes through the
    // SwigExplicit entry point, which runs the base native implementation.
    if (getClass() == PjsuaAppCallback.class) pjsuaJNI.PjsuaAppCallback_onStarted(swigCPtr, this, msg); else pjsuaJNI.PjsuaAppCallback_onStartedSwigExplicitPjsuaAppCallback(swigCPtr, this, msg);
  }

  public void onStopped(int restart) {
    if (getClass() == PjsuaAppCallback.class) pjsuaJNI.PjsuaAppCallback_onStopped(swigCPtr, this, restart); else pjsuaJNI.PjsuaAppCallback_onStoppedSwigExplicitPjsuaAppCallback(swigCPtr, this, restart);
  }

  /**
   * Creates the native object owned by Java, then registers this object with it as the director.
   */
  public PjsuaAppCallback() {
    this(pjsuaJNI.new_PjsuaAppCallback(), true);
    pjsuaJNI.PjsuaAppCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
}
