/*
 * Volley success listener that ignores the response and passes the key and value it was built with
 * to the sender's notifyListenersPair.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class PairCallback implements Response.Listener {

    final WearMessageSender loader;

    final String key;

    final String value;

    PairCallback(WearMessageSender loader, String key, String value) {
        this.loader = loader;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(Object response) {
        loader.notifyListenersPair(key, value);
    }
}
