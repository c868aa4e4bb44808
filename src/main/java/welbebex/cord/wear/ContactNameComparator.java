/*
 * Orders contacts by preferred name using String.compareTo, which is case-sensitive, so "Zoe"
 * sorts before "adam". Both names must be non-null.
 */
package welbebex.cord.wear;

import java.util.Comparator;

import welbebex.cord.model.UserData;

class ContactNameComparator implements Comparator {

    final ContactsSyncManager contactsDialer;

    ContactNameComparator(ContactsSyncManager contactsDialer) {
        this.contactsDialer = contactsDialer;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((UserData) lhs, (UserData) rhs);
    }

    public int compareNames(UserData lhs, UserData rhs) {
        return lhs.getPreferredName().compareTo(rhs.getPreferredName());
    }
}
