/*
 * Volley error listener with an empty handler, so errors on requests using it are dropped
 * silently.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class NoOpErrorCallback4 implements Response.ErrorListener {

    final ContactsManager manager;

    NoOpErrorCallback4(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
