/*
 * Volley success listener for archiveMessage; it ignores the response body and gives listeners the
 * captured message id through onKeyReady, as deletion does.
 */
package welbebex.cord.messaging;

class ArchiveSuccess implements com.android.volley.Response.Listener {
    final WearMessageSender owner;
    final String messageId;

    ArchiveSuccess(WearMessageSender owner, String messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public void onResponse(Object obj) {
        WearMessageSender.forwardCompleteResult(this.owner, messageId);
    }
}
