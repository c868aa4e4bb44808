/*
 * Handles a failed request. If the error carries a response body, the controller is told the ids
 * in the list were removed. Errors with no network response are ignored.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

class ContactsRefreshCallback implements Response.ErrorListener {

    final ContactsManager contactsController;
    final ArrayList list;

    ContactsRefreshCallback(ContactsManager c, ArrayList a) {
        contactsController = c;
        list = a;
    }

    public void onErrorResponse(VolleyError e) {

        if(e.networkResponse != null && e.networkResponse.data != null) {
            contactsController.notifyIdsRemoved(list);
        }
    }
}
