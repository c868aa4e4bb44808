/*
 * Adds the member key picked from a suggestion to the shared selectedIds list and then refreshes
 * the confirm button; a key already in the list is ignored.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class MemberAddCallback extends ResultListener {
    final MembersInputView delegate;

    MemberAddCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onString(String v) {
        if (delegate.selectedIds.indexOf(v) == -1) {
            delegate.selectedIds.add(v);
            delegate.updateConfirmButton();
        }
    }
}
