/*
 * Posted by DialerFragment.setupViews to the mic frame, so it runs after view creation. On phones
 * it hides the tooltip view and gives it to the mic frame. When the fragment's user view state
 * equals 7, it marks the user view built and tells the activity.
 */
package welbebex.cord;

import android.view.View;

class ToolTipRunnable implements Runnable {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    ToolTipRunnable(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void run() {
        if (!CordApplication.isTablet) {
            fragment.toolTipView.setVisibility(View.GONE);
            fragment.micFrameLayout.setBigToolTipView(fragment.toolTipView);
        }

        // The flag set here is what onSaveInstanceState stores and onCreate reads back, which
        // replays onRecordingEnded after a restore.
        if (fragment.userViewState == 7) {
            fragment.userViewBuilt = true;
            if (fragment.listener != null) {
                fragment.listener.onRecordingEnded();
            }
        }
    }
}
