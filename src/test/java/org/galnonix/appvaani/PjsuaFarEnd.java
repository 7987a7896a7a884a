package org.galnonix.appvaani;

/** The far end of the native pjsua engine stand-in, on command, and what the engine was told. */
final class PjsuaFarEnd {
    static {
        System.loadLibrary("pjsua");
    }

    private PjsuaFarEnd() {
    }

    /** A call comes in from that URI; returns its call id. */
    static native int incomingCall(String from);

    static native void hangUp(int call);

    /** "answered muted player dtmf" of a call. */
    static native String told(int call);
}
