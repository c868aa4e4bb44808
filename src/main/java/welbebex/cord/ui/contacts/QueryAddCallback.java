/*
 * Adds a contact key chosen from the suggestions to the selection, skipping keys that are already
 * present, then refreshes the bottom bar and the nav bar arrow.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class QueryAddCallback extends ResultListener {

    final RecipientPickerView view;

    QueryAddCallback(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onString(final String text) {
        // check if it is not already in the list
        int i = view.selectedContacts.indexOf(text);
        if (i == -1) {
            view.selectedContacts.add(text);
            view.updateBottomBar();
        }
    }
}
