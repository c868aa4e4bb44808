/*
 * Volley error listener that passes each request error unchanged to the manager's sync-error
 * notification, without inspecting it.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorForwardCallback implements Response.ErrorListener {

    final ContactsManager manager;

    ErrorForwardCallback(ContactsManager mnager) {
        manager = mnager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifySyncError(error);
    }
}
