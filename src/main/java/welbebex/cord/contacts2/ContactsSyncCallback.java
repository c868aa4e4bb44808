/*
 * Handles a failed sync request. Only when the error carries a response body does it pass its id
 * list to the controller's notifyIdsRemoved, and other failures are ignored.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

class ContactsSyncCallback implements Response.ErrorListener {

    final ContactsManager contactsController;
    final ArrayList list;

    ContactsSyncCallback(ContactsManager c, ArrayList a) {
        contactsController = c;
        list = a;
    }

    public void onErrorResponse(VolleyError e) {

        if(e.networkResponse != null && e.networkResponse.data != null) {
            contactsController.notifyIdsRemoved(list);
        }
    }
}
