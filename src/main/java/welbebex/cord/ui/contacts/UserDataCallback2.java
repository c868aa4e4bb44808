/*
 * On receiving a contact's user data, stores it as the add-contact view's contact. It then queues
 * a Volley image request for that contact's avatar URL, keyed by its first-name value, with the
 * invite avatar and error callbacks.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class UserDataCallback2 extends ResultListener {
    final AddContactView addContactView;

    UserDataCallback2(AddContactView addContactView) {
        this.addContactView = addContactView;
    }

    @Override
    public void onChannelRef(UserData ref) {
        addContactView.contact = ref;
        ImageRequest addContactAvatarFetcher = new ImageRequest(ref.getAvatarUrl(), ref.getFirstName(),
                new InviteAvatarCallback(this, ref),
                new InviteErrorCallback(this));
        CordApplication.getRequestQueue().add(addContactAvatarFetcher);
    }
}
