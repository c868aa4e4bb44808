package welbebex.cord.messaging;

/**
 * On success, reports the message id through the completion notification.
 */
class DeleteSuccess implements com.a.a.x {
    final WearMessageSender owner;
    final String messageId;

    DeleteSuccess(WearMessageSender owner, String messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void a(Object obj) {
        WearMessageSender.forwardCompleteResult(owner, messageId);
    }
}
