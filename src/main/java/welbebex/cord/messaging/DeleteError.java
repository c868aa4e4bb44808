/*
 * Volley error listener for deleteMessageRemote; it hands the error to WearMessageSender, whose
 * listeners receive it in onPageStarted.
 */
package welbebex.cord.messaging;

class DeleteError implements com.android.volley.Response.ErrorListener {
    final WearMessageSender owner;

    DeleteError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) { WearMessageSender.forwardDeleteError(this.owner, error); }
}
