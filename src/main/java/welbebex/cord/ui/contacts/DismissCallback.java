package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class DismissCallback extends ResultListener {
    DismissCallback(ContactPickerFragment f, ResultListener l) {
        super();
        this.fragment = f;
        this.callback = l;
    }

    /**
     * The caller's callback runs before the keyboard and filter reset.
     */
    public void onComplete() {
        if (fragment.analytics != null)
            fragment.analytics.trackScreen("Dialer");
        if(fragment.multiSelect) {
            fragment.mainScreen.setKeypadVisible(fragment.keypadVisible);
        }
        if(callback != null) callback.onComplete();
        fragment.hideKeyboard(fragment.inputField);
        fragment.filterBar.clearFilter();
        fragment.previewView.setPreviewIcon(0);
    }
    final ResultListener callback;
    final ContactPickerFragment fragment;
}
