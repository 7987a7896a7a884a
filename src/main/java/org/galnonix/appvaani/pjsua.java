/*
 * Static Java front for the pjsua native library: each method passes its arguments straight to the
 * matching native method in pjsuaJNI and returns its result unchanged, so callers never use
 * pjsuaJNI directly. Loading this class does not load the native library; the first call into
 * pjsuaJNI does, through that class's static initialiser.
 */
package org.galnonix.appvaani;

public class pjsua {
  public static int pjsuaStart() {
    return pjsuaJNI.pjsuaStart();
  }

  public static void pjsuaDestroy() {
    pjsuaJNI.pjsuaDestroy();
  }

  public static int pjsuaRestart() {
    return pjsuaJNI.pjsuaRestart();
  }

  public static int pjsuaRegister(String acc_id, String registar, String username, String passwd, String realm) {
    return pjsuaJNI.pjsuaRegister(acc_id, registar, username, passwd, realm);
  }

  public static int pjsuaMakecall(String url) {
    return pjsuaJNI.pjsuaMakecall(url);
  }

  public static int pjsuaHangupcall() {
    return pjsuaJNI.pjsuaHangupcall();
  }

  public static int pjsuaCallAnswer(int call_id, int code) {
    return pjsuaJNI.pjsuaCallAnswer(call_id, code);
  }

  public static int pjsuaCallMute(int call_id) {
    return pjsuaJNI.pjsuaCallMute(call_id);
  }

  public static int pjsuaCallUnMute(int call_id) {
    return pjsuaJNI.pjsuaCallUnMute(call_id);
  }

  public static int SendDTMF(int call_id, String ascii) {
    return pjsuaJNI.SendDTMF(call_id, ascii);
  }

  public static int ToggleSpeaker(int on) {
    return pjsuaJNI.ToggleSpeaker(on);
  }

  public static int pjsua_PlayerCreate(String filename) {
    return pjsuaJNI.pjsua_PlayerCreate(filename);
  }

  public static String pjsuaGetCallerid(int call_id) {
    return pjsuaJNI.pjsuaGetCallerid(call_id);
  }

  public static int pjsuaRenew(int id) {
    return pjsuaJNI.pjsuaRenew(id);
  }

  public static int pjsuaGetcalls() {
    return pjsuaJNI.pjsuaGetcalls();
  }

  public static int pjsuaUnregister(int id) {
    return pjsuaJNI.pjsuaUnregister(id);
  }

  public static int pjsuaMakecallwithwav(String url, int player) {
    return pjsuaJNI.pjsuaMakecallwithwav(url, player);
  }

  public static int pjsua_PlayerDestroy(int player) {
    return pjsuaJNI.pjsua_PlayerDestroy(player);
  }

  public static void setCallbackObject(PjsuaAppCallback pjcb) {
    // The native side receives both the object's native pointer, from getCPtr, and the Java object
    // itself, so it can later call back into the Java onStarted and onStopped.
    pjsuaJNI.setCallbackObject(PjsuaAppCallback.getCPtr(pjcb), pjcb);
  }

}
