package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ResetDismissCallback extends ResultListener {
    ResetDismissCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    /**
     * Same as DismissCallback but with no follow-on callback.
     */
    public void onComplete() {
        if (fragment.analytics != null)
            fragment.analytics.trackScreen("Dialer");
        if (fragment.multiSelect) {
            fragment.mainScreen.setKeypadVisible(fragment.keypadVisible);
        }
        fragment.hideKeyboard(fragment.inputField);
        fragment.filterBar.clearFilter();
        fragment.previewView.setPreviewIcon(0);
    }
    final ContactPickerFragment fragment;
}
