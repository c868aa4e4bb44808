package welbebex.cord.messaging;

/**
 * Reports the error through the request-error notification.
 */
class OutboxAckError implements com.a.a.w {
    final WearMessageSender owner;

    OutboxAckError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error) {
        WearMessageSender.forwardRequestError(this.owner, error);
    }
}
