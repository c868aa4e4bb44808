/*
 * Volley error listener with an empty handler, so errors on requests using it are dropped without
 * any notice.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class NoOpErrorCallback implements Response.ErrorListener {

    final ContactsManager manager;

    NoOpErrorCallback(ContactsManager mannger) {
        manager = mannger;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
