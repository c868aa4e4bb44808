/*
 * Handles the back button of the contact screens: it steps back through group creation, or
 * otherwise leaves the screen and restores the status bar.
 */
package welbebex.cord;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import welbebex.cord.util2.BitmapUtils;

class BackClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    BackClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Past the first page of group creation, back goes to the previous page instead of leaving
        // the screen.
        if (fragment.groupCreationView.getCurrentPage() > 0) {
            fragment.groupCreationView.goToPreviousPage();
        } else {
            fragment.handleBack();
            // Status bar coloring exists only from Lollipop on; the bar is drawn by the app in a
            // darker shade of the current user's color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = fragment.getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(BitmapUtils.darkenColor(fragment.currentUserController.getUserColor()));
            }
        }
    }
}
