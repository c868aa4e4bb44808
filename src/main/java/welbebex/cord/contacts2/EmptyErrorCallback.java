/*
 * Volley error listener that ignores every error, so a failed request reports nothing to the
 * manager.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class EmptyErrorCallback implements Response.ErrorListener {

    final ContactsManager manager;

    EmptyErrorCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
