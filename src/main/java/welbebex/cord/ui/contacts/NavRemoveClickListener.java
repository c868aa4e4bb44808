package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

/**
 * Forwards the current message: queues it again and asks for its recipients, then hides the navbar
 * controls.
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
                threadView.messagesController.enqueueMessage(message);
                threadView.dialerPadController.notifySyncStart();
                threadView.getNavBar().resetContent();
            }
        }
    }
}
