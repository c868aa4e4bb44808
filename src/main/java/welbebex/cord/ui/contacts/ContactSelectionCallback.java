/*
 * Toggles a tapped contact between selected, pending and unselected, keeping selectedUserIds,
 * pendingUserIds and the recipient list in step. Selected ids are removed and the listener is
 * told. Unselected ids that canSelect allows are added and announced. Ids it refuses move in and
 * out of pendingUserIds without notifying the selection listener.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
* Toggles the selection of a contact.
*/
class ContactSelectionCallback extends ResultListener {
    final ContactPickerFragment fragment;

    ContactSelectionCallback(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDetails(String userId, String userName, String email, String phone, int colorHex) {
        // Removal goes by the index that indexOf found, and an id is added to either list only
        // after indexOf reports it absent.
        int userIndex = fragment.selectedUserIds.indexOf(userId);

        if (userIndex != -1) {
            fragment.selectedUserIds.remove(userIndex);
            if (fragment.selectionListener != null) {
                fragment.selectionListener.onSelectionChanged(userId, false);
            }
            fragment.removeRecipient(userId, email);

        } else {
            if (fragment.canSelect(userId)) {
                fragment.selectedUserIds.add(userId);

                if (fragment.selectionListener != null) {
                    fragment.selectionListener.onSelectionChanged(userId, true);
                }
                fragment.addRecipient(userId, userName, email, phone, colorHex);
            } else {
                int pendingUserIndex = fragment.pendingUserIds.indexOf(userId);
                if (pendingUserIndex != -1) {
                    fragment.pendingUserIds.remove(pendingUserIndex);
                    fragment.removeRecipient(userId, email);
                } else {
                    fragment.pendingUserIds.add(userId);
                    fragment.addRecipient(userId, userName, email, phone,colorHex);
                }
            }
        }
        // Runs on every branch, so the recipient display is refreshed after any change.
        fragment.updateRecipients();
    }
}
