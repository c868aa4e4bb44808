/*
 * Handles the forward button. If the button is visible and there is a current message, it queues
 * that message, tells the dialer pad a sync is starting, and returns the nav bar to its back and
 * plus button state.
 */
package welbebex.cord.ui.home;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class ForwardButtonListener implements View.OnClickListener {
    final AnimatedView animatedView;
    ForwardButtonListener(AnimatedView animatedView) {
        this.animatedView = animatedView;
    }

    @Override
    public void onClick(View v) {
        // Recording stops on every click, because this call comes before the visibility and
        // message checks.
        animatedView.audioPlayerController.stopRecording();
        if (v.getVisibility() == View.VISIBLE) {
            final SyncMessage message = animatedView.messagesController.getCurrentMessage();
            if (message != null) {
                animatedView.messagesController.enqueueMessage(message);
                animatedView.dialerPadController.notifySyncStart();
                animatedView.getNavBar().resetContent();
                animatedView.getNavBar().showBackButton();
                animatedView.getNavBar().showPlusButton();
            }
        }
    }
}
