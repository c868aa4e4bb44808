/*
 * Forwards the color that a picker reports through onInt to the owning group-creation view, which
 * applies it everywhere.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class CreateGroupColorListener extends ResultListener {
    final GroupCreateView owner;

    CreateGroupColorListener(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onInt(int color) {
        owner.setUserColor(color);
    }
}
