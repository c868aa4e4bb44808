/*
 * Volley success listener that ignores the response body and reports only its stored key through
 * the sender's forwardIdReady hook.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;

class KeyDelegate implements Response.Listener {

    final String key;

    final WearMessageSender loader;

    KeyDelegate(WearMessageSender loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void onResponse(Object response) {
        WearMessageSender.forwardIdReady(loader, key);
    }
}
