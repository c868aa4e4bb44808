/*
 * Volley success listener for sendOpenedReceipt; it ignores the response and passes the stored
 * message id and second id together to every listener's onPairReady.
 */
package welbebex.cord.messaging;

class PairSuccessListener implements com.android.volley.Response.Listener {
    final WearMessageSender owner;
    final String key;
    final String value;

    PairSuccessListener(WearMessageSender owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(Object obj) {
        this.owner.notifyListenersPair(this.key, this.value);
    }
}
