package welbebex.cord.messaging;

/**
 * Reports the error through the delete-error notification.
 */
class DeleteError implements com.a.a.w {
    final WearMessageSender owner;

    DeleteError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error) { WearMessageSender.forwardDeleteError(this.owner, error); }
}
