/*
 * Volley error listener that passes each error unchanged to the manager's fetch-error
 * notification, without inspecting it first.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorLogCallback implements Response.ErrorListener {

    final ContactsManager manager;

    ErrorLogCallback(ContactsManager mnger) {
        manager = mnger;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyFetchError(error);
    }
}
