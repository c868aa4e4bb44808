/*
 * On a successful delete response, this only records an analytics event. The response is not read
 * and no manager state changes.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.CordApplication;

class DeleteRequestCallback implements Response.Listener {

    final ContactsManager manager;

    DeleteRequestCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onResponse(Object result) {
        CordApplication.trackEvent("Contacts", "Delete friend request");
    }
}
