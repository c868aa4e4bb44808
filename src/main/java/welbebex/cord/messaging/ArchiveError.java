/*
 * Volley error listener for archiveMessage; it reports the failure through the delete-error path,
 * so listeners receive it in onPageStarted.
 */
package welbebex.cord.messaging;

class ArchiveError implements com.android.volley.Response.ErrorListener {
    final WearMessageSender owner;

    ArchiveError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) { WearMessageSender.forwardDeleteError(this.owner, error); }
}
