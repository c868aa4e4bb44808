/*
 * Toggles a contact tapped in the main list: a selected key is removed along with its token, and
 * an unselected one is added and given a token; the bottom bar then updates.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ContactSelectCallback extends ResultListener {

    final RecipientPickerView view;

    ContactSelectCallback(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onDetails(String text, String first, String imgUrl, String tags, int color) {

        int i = view.selectedContacts.indexOf(text);
        // A second tap on an already selected contact takes this branch.
        if (i != -1) {
            /* already selected contact negates its selection.
             * remove from the selected users.
             */
            view.selectedContacts.remove(i);
            view.removeToken(text, imgUrl);
        } else {
            view.selectedContacts.add(text);
            view.updateToken(text, first, imgUrl, tags, color);
        }
        view.updateBottomBar();
    }
}
