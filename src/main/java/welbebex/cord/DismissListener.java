/*
 * Listener that showForwardContactSheet gives the contact picker for the path that ends with the
 * pending message dropped. It restores the mic view and the chrome and resets the recording
 * through the fragment. It then hides the mic, as the send path does.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class DismissListener extends ResultListener {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    DismissListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onComplete() {
        // make the mic view visible again and reset the UI
        fragment.getRecordingMicView().setVisibility(View.VISIBLE);

        fragment.getMicFrameLayout().showChrome();

        // Unlike ContactsSelectionListener, which sends the message, this drops it through
        // resetRecording, which plays the cancel sound.
        fragment.resetRecording();

        if (fragment.getMicFrameLayout().getOnboardingToolTipState()
                == 1) {
            fragment.getMicFrameLayout()
                    .setOnboardingToolTipState(3);
        }

        // Passes false here, where the send path passes true.
        fragment.getMicFrameLayout().animateMicHide(false);
        fragment.refreshView();
    }
}
