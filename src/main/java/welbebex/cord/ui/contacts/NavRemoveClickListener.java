package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

/**
 * Removes the current message, refreshes the dialer and hides the navbar controls.
 */
class NavRemoveClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    NavRemoveClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        // Runs before the visibility check, so the player refreshes even for hidden buttons.
        threadView.audioPlayerController.resetFilePlayer();
        if (v.getVisibility() == View.VISIBLE) {
            SyncMessage message = threadView.messagesController.getCurrentMessage();
            if (message != null) {
                threadView.messagesController.retireMessage(message.getNumericId());
                threadView.dialerPadController.notifyRefresh();
                threadView.getNavBar().resetContent();
            }
        }
    }
}
