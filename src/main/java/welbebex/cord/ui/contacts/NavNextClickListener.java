/*
 * Click handler that acts only when the tapped view is visible and a current message exists. It
 * picks one of four messages-controller calls from two facts: whether the message is read and
 * whether it has a preview. It then sets the local read flag to match.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.messaging.SyncMessage;

/**
 * Toggles the read state of the current message and hides the nav bar's message controls.
 */
class NavNextClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    NavNextClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            SyncMessage message = threadView.messagesController.getCurrentMessage();
            if (message != null) {
                // The nav bar is reset before any request is made.
                threadView.getNavBar().resetContent();
                // Unread, no preview calls markOutboxReadAck; with a preview it calls
                // sendMessageAckForUser with id, title and preview. Read uses markOutboxRead or
                // sendMessageAck with the same split.
                if (!message.isRead()) {
                    if (message.getPreview() == null) {
                        threadView.messagesController.markOutboxReadAck(message.getServerId());
                        // The local flag flips right after the call is made, without waiting for
                        // any result.
                        message.setRead(true);
                    } else {
                        threadView.messagesController.sendMessageAckForUser(
                                message.getServerId(),
                                message.getTitle(),
                                message.getPreview());
                        message.setRead(true);
                    }
                } else {
                    if (message.getPreview() == null) {
                        threadView.messagesController.markOutboxRead(message.getServerId());
                        message.setRead(false);
                    } else {
                        threadView.messagesController.sendMessageAck(
                                message.getServerId(),
                                message.getTitle(),
                                message.getPreview());
                        message.setRead(false);
                    }
                }
            }
        }
    }
}
