package welbebex.cord.messaging;

/**
 * Reports the error through the upload-error notification.
 */
class UploadErrorNotifier implements com.a.a.w {
    final WearMessageSender owner;

    UploadErrorNotifier(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error) { WearMessageSender.forwardUploadError(this.owner, error); }
}
