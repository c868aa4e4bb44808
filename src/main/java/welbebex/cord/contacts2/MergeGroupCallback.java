/*
 * On a successful response, forwards the list and cursor bundle captured at construction to the
 * manager's notifyContactIds. The response must be a JSONObject, or the cast throws before any
 * notification.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.contacts3.CursorBundle;

import java.util.ArrayList;

import org.json.JSONObject;

class MergeGroupCallback implements Response.Listener {

    final ContactsManager manager;
    final ArrayList list;
    final CursorBundle bundle;

    MergeGroupCallback(ContactsManager owner, ArrayList items, CursorBundle b) {
        manager = owner;
        list = items;
        bundle = b;
    }

    @Override
    public void onResponse(Object arg) {
        final JSONObject obj = (JSONObject)arg;

        manager.notifyContactIds(list, bundle);
    }
}
