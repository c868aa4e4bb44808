/*
 * Toggles a recipient in the picker: the key is looked up in selectedIds first, plain names are
 * added there, and all other keys toggle in pendingIds, with the matching token added or removed.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class RecipientToggleCallback extends ResultListener {
    RecipientToggleCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onDetails(String userKey, String name, String username, String avatar, int count) {
        int idx = fragment.selectedIds.indexOf(userKey);

        if(idx != -1) {
            // Already selected — deselect
            fragment.selectedIds.remove(idx);
            fragment.removeToken(userKey, username);

        } else if (fragment.isPlainName(userKey)) {
            // Not selected — select
            fragment.selectedIds.add(userKey);

            fragment.addToken(userKey, name, username, avatar, count);

        } else {
            // A key already in selectedIds never reaches this branch, so through this path a key
            // sits in at most one of the two lists.
            idx = fragment.pendingIds.indexOf(userKey);
            if(idx != -1) {
                fragment.pendingIds.remove(idx);
                fragment.removeToken(userKey, username);

            } else {
                fragment.pendingIds.add(userKey);
                fragment.addToken(userKey, name, username, avatar, count);
            }
        }

        // After any branch the list adapter refreshes and the send state is recomputed.
        fragment.listAdapter.notifyDataSetChanged();
        fragment.updateSendState();
    }
    final ContactPickerFragment fragment;
}
