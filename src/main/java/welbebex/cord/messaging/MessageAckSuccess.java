package welbebex.cord.messaging;

/**
 * On success, reports the message id as an upload result and ignores the response.
 */
class MessageAckSuccess implements com.a.a.x {
    final WearMessageSender owner;
    final String messageId;

    MessageAckSuccess(WearMessageSender owner, String messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void a(Object obj) {
        WearMessageSender.forwardUploadResult(owner, messageId);
    }
}
