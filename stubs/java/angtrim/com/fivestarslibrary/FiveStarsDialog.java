/*
 * Stand-in for angtrim.com.fivestarslibrary (not served): the app only declares a field of this
 * type and never builds one.
 */
package angtrim.com.fivestarslibrary;

public class FiveStarsDialog {
}
