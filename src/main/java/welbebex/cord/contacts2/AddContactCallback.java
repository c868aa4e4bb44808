package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.model.UserData;

/**
 * Success handler that reports the returned user to the manager as modified.
 */
class AddContactCallback implements x {

    final ContactsManager manager;

    AddContactCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(Object result) {
        UserData user = (UserData)result;
        manager.notifyContactModified(user);
    }


}
