/*
 * Toggles a member clicked in the selected list. A name already in selectedIds is removed together
 * with its token; otherwise the name is added and a token is inserted. The confirm button is
 * refreshed in both cases.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class MemberToggleCallback extends ResultListener {
    final MembersInputView delegate;

    MemberToggleCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDetails(String name, String id, String key, String avatarUrl, int color) {

        int index = delegate.selectedIds.indexOf(name);
        if (index != -1) {
            delegate.selectedIds.remove(index);
            delegate.removeToken(name, key);
        } else {
            delegate.selectedIds.add(name);
            delegate.addToken(name, id, key, avatarUrl, color);
        }

        delegate.updateConfirmButton();
    }
}
