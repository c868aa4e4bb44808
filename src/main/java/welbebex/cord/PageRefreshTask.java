/*
 * Completion callback that resets only the group creation view's first page, without moving to
 * page 0 as ListResetTask does. It then reapplies the current user's color.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class PageRefreshTask extends ResultListener {

    final ContactManagementFragment owner;

    PageRefreshTask(ContactManagementFragment parent)

    {

        this.owner = parent;

    }


    @Override
    public void onComplete() {
        this.owner.groupCreationView.resetFirstPage();
        this.owner.colorController.updateColor(this.owner.currentUserController.getCurrentUser());
    }
}
