/*
 * On a successful response, ignores the body and passes the id list and the cursor bundle captured
 * when the request was made to the controller's notifyContactIds.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.contacts3.CursorBundle;

import java.util.ArrayList;

import org.json.JSONObject;

class ContactsFetchCallback implements Response.Listener {

    final ContactsManager contactsController;
    final ArrayList list;
    final CursorBundle cursors;

    ContactsFetchCallback(ContactsManager c, ArrayList a, CursorBundle bundle) {
        contactsController = c;
        list = a;
        cursors = bundle;
    }

    public void onResponse(Object responseObject) {
        JSONObject response = (JSONObject)responseObject;
        contactsController.notifyContactIds(list, cursors);
    }
}
