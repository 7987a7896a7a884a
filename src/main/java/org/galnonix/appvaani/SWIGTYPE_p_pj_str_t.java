/*
 * Holds an opaque native pointer as a long; a null wrapper and the no-argument constructor both
 * give 0 from getCPtr.
 */
package org.galnonix.appvaani;

public class SWIGTYPE_p_pj_str_t {
  private long swigCPtr;

  protected SWIGTYPE_p_pj_str_t(long cPtr, boolean bFutureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_pj_str_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_pj_str_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
