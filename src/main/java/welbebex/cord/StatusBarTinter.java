/*
 * Color-picker listener tied to a ContactManagementFragment. Each picked color is darkened and set
 * as the status bar color of the fragment's activity window. On API levels below Lollipop nothing
 * happens, since setStatusBarColor exists only from API 21.
 */
package welbebex.cord;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.util2.BitmapUtils;

class StatusBarTinter extends ColorPickerListener {

    /* Member Variables
     ******************************************************************************************/

    final ContactManagementFragment fragment;

    /* Constructors
     ******************************************************************************************/

    StatusBarTinter(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onColorPicked(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getActivity() is used without a check, so this must run while the fragment is
            // attached.
            Window window = fragment.getActivity().getWindow();

            // Draw an opaque status bar in the darkened color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent-status flag must be cleared and the draw-backgrounds flag added, or
            // the window does not paint the status bar color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(BitmapUtils.darkenColor(color));
        }
    }
}
