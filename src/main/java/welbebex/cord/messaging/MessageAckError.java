/*
 * Volley error listener for sendMessageAckForUser; it forwards the failure so listeners receive it
 * through onCancelled, as for outbox acknowledgements.
 */
package welbebex.cord.messaging;

class MessageAckError implements com.android.volley.Response.ErrorListener {
    final WearMessageSender owner;

    MessageAckError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        WearMessageSender.forwardRequestError(this.owner, error);
    }
}
