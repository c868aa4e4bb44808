/*
 * Only adds ids. An id that is not yet selected and passes canSelect joins selectedUserIds and is
 * announced; any other id is added to pendingUserIds unless it is already there. updateRecipients
 * runs only when one of the lists changed.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ContactSingleSelectCallback extends ResultListener {
    final ContactPickerFragment fragment;

    ContactSingleSelectCallback(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onString(String userId) {

        if (fragment.selectedUserIds.indexOf(userId) == -1 && fragment.canSelect(userId)) {
            fragment.selectedUserIds.add(userId);
            if (fragment.selectionListener != null) {
                fragment.selectionListener.onSelectionChanged(userId, true);
            }
            fragment.updateRecipients();
        } else {
            if (fragment.pendingUserIds.indexOf(userId) == -1) {
                fragment.pendingUserIds.add(userId);
                fragment.updateRecipients();
            }
        }
    }
}
