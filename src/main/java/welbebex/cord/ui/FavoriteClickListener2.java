/*
 * Handles the navbar favourite button by flipping the current message's read flag, toggling the
 * navbar's favourite state, and reporting the change through the messages controller.
 */
package welbebex.cord.ui;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.messaging.SyncMessage;

class FavoriteClickListener2 implements View.OnClickListener {
    final DialerLayout dialerLayout;

    FavoriteClickListener2(DialerLayout dialerLayout1) {
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onClick(View view) {
        // Acts only while the button is visible and only when a current message exists.
        if (view.getVisibility() == View.VISIBLE) {
            SyncMessage messageData = dialerLayout.messagesController.getCurrentMessage();
            if (messageData != null) {
                dialerLayout.navBar.toggleFavorite();
                // flag is the new read state, and it decides which report call is made below.
                boolean flag = !messageData.isRead();
                messageData.setRead(flag);
                String s = messageData.getPreview();
                // With an empty preview, the outbox calls are used, the ack variant when the
                // message is now read. With a preview, the title and preview are sent along, the
                // ForUser variant when the message is now read.
                if (TextUtils.isEmpty(s)) {
                    if (flag) {
                        dialerLayout.messagesController.markOutboxReadAck(messageData.getServerId());
                    } else {
                        dialerLayout.messagesController.markOutboxRead(messageData.getServerId());
                    }
                } else if (flag) {
                    dialerLayout.messagesController.sendMessageAckForUser(messageData.getServerId(),
                            messageData.getTitle(), s);
                } else {
                    dialerLayout.messagesController.sendMessageAck(messageData.getServerId(),
                            messageData.getTitle(), s);
                }
            }
        }
    }
}
