/*
 * On success, applies the requested flag to the captured contact through setHidden. It then
 * notifies the manager's contact-pinned hook, so listeners receive the already updated contact.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class SetFavoriteCallback implements Response.Listener {

    final ContactsManager owner;
    final UserData contact;
    final boolean isFavorite;

    SetFavoriteCallback(ContactsManager mnger, UserData user, boolean favorite) {
        owner = mnger;
        contact = user;
        isFavorite = favorite;
    }

    @Override
    public void onResponse(Object result) {
        contact.setHidden(isFavorite);
        owner.notifyContactPinned(contact);
    }

}
