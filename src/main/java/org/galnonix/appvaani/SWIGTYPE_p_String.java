/*
 * Wraps an opaque native pointer held as a long; getCPtr gives 0 for a null wrapper, and the
 * no-argument constructor stores 0.
 */
package org.galnonix.appvaani;

public class SWIGTYPE_p_String {
  private long swigCPtr;

  protected SWIGTYPE_p_String(long cPtr, boolean bFutureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_String() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_String obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
