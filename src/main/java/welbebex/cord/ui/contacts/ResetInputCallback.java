/*
 * Ignores the supplied details and resets the main screen's search according to the fragment's
 * multi-select flag.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ResetInputCallback extends ResultListener {
    ResetInputCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onDetails(String name, String username, String avatar, String avatarUrl, int level) {
        fragment.mainScreen.resetSearch(fragment.multiSelect);
    }

    final ContactPickerFragment fragment;
}
