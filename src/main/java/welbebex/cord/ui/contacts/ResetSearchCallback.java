/*
 * Any details passed in are discarded; the only effect is resetting the main screen's search for
 * the current multi-select setting.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ResetSearchCallback extends ResultListener {
    ResetSearchCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onDetails(String name, String username, String avatar, String avatarUrl, int level) {
        fragment.mainScreen.resetSearch(fragment.multiSelect);
    }



    final ContactPickerFragment fragment;
}
