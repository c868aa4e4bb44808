/*
 * Result listener that DialerFragment.showForwardContactSheet hands to the contact picker. When
 * recipients are chosen, it plays the send sound, brings back the mic view and chrome, and sends
 * the pending message to the chosen list with its start value. It then hides the mic.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

import java.util.ArrayList;

class ContactsSelectionListener extends ResultListener {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    ContactsSelectionListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onStringListWithTime(ArrayList<String> list, long start) {
        fragment.audioPlayerController.startSendPlayer();
        fragment.getRecordingMicView().setVisibility(View.VISIBLE);
        fragment.getMicFrameLayout().showChrome();
        fragment.messagesController.sendMessageWithRecipients(list, start);

        // Onboarding tooltip state 1 is moved to 3, the same step DismissListener takes, so the
        // state advances whether the sheet ends in a send or with the message dropped.
        if (fragment.getMicFrameLayout().getOnboardingToolTipState()
                == 1) {
            fragment.getMicFrameLayout()
                    .setOnboardingToolTipState(3);
        }

        // Passes true here, where DismissListener passes false for the same call.
        fragment.getMicFrameLayout().animateMicHide(true);
        fragment.refreshView();
    }
}
