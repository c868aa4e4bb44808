/*
 * Passes each user the current-user controller loads to ContactDetailView.setLoggedInUserData.
 * That view's register and unregister methods add and remove it.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.model.UserData;
import welbebex.cord.account.UserListener;

class LoggedInUserListener extends UserListener {
    final ContactDetailView owner;

    LoggedInUserListener(ContactDetailView contactDetailView) {
        owner = contactDetailView;
    }

    @Override
    public void onUserLoaded(UserData userData) {
        owner.setLoggedInUserData(userData);
    }
}
