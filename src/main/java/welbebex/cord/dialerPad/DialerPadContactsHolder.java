package welbebex.cord.dialerPad;

import welbebex.cord.model.UserData;

import java.util.List;

/**
 * Holds user and contact lists for the activity; both are null until set, and the lists are stored
 * as given, not copied.
 */
class DialerPadContactsHolder {

    final DialerPadActivity activity;
    
    DialerPadContactsHolder(DialerPadActivity activity) { 
        this.activity = activity;
    }

    List<UserData> users;
    List<UserData> contacts;

    /**
     * @return the users
     */
    public List<UserData> getUsers() {
        return users;
    }

    /**
     * @param users the users to set
     */
    public void setUsers(List<UserData> users) {
        this.users = users;
    }

    /**
     * @return the contacts
     */
    public List<UserData> getContacts() {
        return contacts;
    }

    /**
     * @param contacts the contacts to set
     */
    public void setContacts(List<UserData> contacts) {
        this.contacts = contacts;
    }
}
