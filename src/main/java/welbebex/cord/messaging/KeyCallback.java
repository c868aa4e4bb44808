/*
 * Volley success listener that ignores the response body and reports only the key it was built
 * with through forwardIdReady.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class KeyCallback implements Response.Listener {

    final String key;

    final WearMessageSender loader;

    KeyCallback(WearMessageSender loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onResponse(Object result) {
        WearMessageSender.forwardIdReady(loader, key);
    }
}
