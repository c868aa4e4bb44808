/*
 * Volley error listener for markOutboxReadAck; it forwards the failure so that listeners receive
 * it through onCancelled.
 */
package welbebex.cord.messaging;

class OutboxAckError implements com.android.volley.Response.ErrorListener {
    final WearMessageSender owner;

    OutboxAckError(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        WearMessageSender.forwardRequestError(this.owner, error);
    }
}
