/*
 * ResultListener whose completion hook calls the manager's loadNamedContacts; it overrides no
 * other callback.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;

class RefreshOnCloseListener extends ResultListener {

    final ContactsManager manager;

    RefreshOnCloseListener(ContactsManager owner) {
        manager = owner;
    }

    @Override public void onComplete() {
        manager.loadNamedContacts();
    }
}
