/*
 * Takes a list of selection args and asks the contacts controller to update contacts with them.
 * The attached cursor handler puts the result into the group members list.
 */
package welbebex.cord.ui.contacts;

import java.util.ArrayList;

import welbebex.cord.callback2.ResultListener;

class LoadContactsCallback extends ResultListener {

    final ContactDetailView threadView;

    LoadContactsCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onStringList(ArrayList<String> selectionArgs) {
        threadView.contactsController.updateContacts(selectionArgs, new LoadContactsCursorCallback(this));
    }
}
