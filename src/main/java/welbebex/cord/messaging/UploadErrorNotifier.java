/*
 * Volley error listener for sendOpenedReceipt; it forwards the failure so that listeners receive
 * it through onFetchError.
 */
package welbebex.cord.messaging;

class UploadErrorNotifier implements com.android.volley.Response.ErrorListener {
    final WearMessageSender owner;

    UploadErrorNotifier(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) { WearMessageSender.forwardUploadError(this.owner, error); }
}
