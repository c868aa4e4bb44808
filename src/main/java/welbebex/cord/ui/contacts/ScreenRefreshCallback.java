/*
 * When the awaited work completes, passes the add-contact view's usernameField to its
 * setKeyboardField.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class ScreenRefreshCallback extends ResultListener {
    final AddContactView delegate;

    ScreenRefreshCallback(AddContactView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onComplete() {
        delegate.setKeyboardField(delegate.usernameField);
    }
}
