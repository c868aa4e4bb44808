/*
 * Handles taps on the header's heart. It flips the heart icon and the current message's read flag,
 * then sends the matching acknowledgement through the message controller. It does nothing when the
 * view is hidden or there is no current message.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FavoriteClickListener implements View.OnClickListener {

    final MessageHeaderView header;

    FavoriteClickListener(MessageHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            SyncMessage sm = header.messagesController.getCurrentMessage();
            if (sm != null) {
                header.toggleHeart();
                // The new flag value picks the call: true uses the ack variants, false the plain
                // ones.
                boolean read = !sm.isRead();
                sm.setRead(read);
                String trimmed = sm.getPreview();
                // A message with an empty or null preview uses the outbox calls keyed by server
                // id. Otherwise the server id, title and preview are sent.
                if (TextUtils.isEmpty(trimmed)) {
                    if (read) {
                        header.messagesController.markOutboxReadAck(sm.getServerId());
                    } else {
                        header.messagesController.markOutboxRead(sm.getServerId());
                    }
                } else {
                    String userKey1 = sm.getServerId();
                    String title = sm.getTitle();
                    if (read) {
                        header.messagesController.sendMessageAckForUser(userKey1, title, trimmed);
                    } else {
                        header.messagesController.sendMessageAck(userKey1, title, trimmed);
                    }
                }
            }
        }
    }
}
