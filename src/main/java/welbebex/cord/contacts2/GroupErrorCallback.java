/*
 * Volley error listener that passes each error unchanged to the manager's mute-error notification,
 * without inspecting it first.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class GroupErrorCallback implements Response.ErrorListener {

    final ContactsManager manager;

    GroupErrorCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyMuteError(error);
    }
}
