/*
 * Converts dp to pixels with the app's shared display metrics; the int cast truncates, so 3 dp at
 * density 1.5 gives 4.
 */
package welbebex.cord.util2;

import android.util.TypedValue;

import welbebex.cord.CordApplication;

public class DisplayUtils {
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, CordApplication.displayMetrics);
    }
}
