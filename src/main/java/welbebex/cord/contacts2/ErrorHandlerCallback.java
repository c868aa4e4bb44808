/*
 * Volley error listener that passes each error unchanged to the manager's watch-error
 * notification, without inspecting it first.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorHandlerCallback implements Response.ErrorListener {

    final ContactsManager manager;

    ErrorHandlerCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyWatchError(error);
    }
}
