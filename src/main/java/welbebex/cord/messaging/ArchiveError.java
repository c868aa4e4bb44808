package welbebex.cord.messaging;

/**
 * Archive errors use the same delete-error notification.
 */
class ArchiveError implements com.a.a.w {
    final WearMessageSender owner;

    ArchiveError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error) { WearMessageSender.forwardDeleteError(this.owner, error); }
}
