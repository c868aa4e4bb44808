/*
 * Volley success listener for sendMessageAckForUser; it ignores the response and reports the
 * acknowledged message id to listeners through onTitleReady.
 */
package welbebex.cord.messaging;

class MessageAckSuccess implements com.android.volley.Response.Listener {
    final WearMessageSender owner;
    final String messageId;

    MessageAckSuccess(WearMessageSender owner, String messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void onResponse(Object obj) {
        WearMessageSender.forwardUploadResult(owner, messageId);
    }
}
