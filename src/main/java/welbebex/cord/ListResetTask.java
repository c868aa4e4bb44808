/*
 * Completion callback that takes the group creation view back to page 0 and resets it and its
 * first page. It then reapplies the color for the current user.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ListResetTask extends ResultListener {

    final ContactManagementFragment owner;

    ListResetTask(ContactManagementFragment parent)

    {

        this.owner = parent;

    }

    @Override
    public void onComplete() {
        this.owner.groupCreationView.goToPage(0);
        this.owner.groupCreationView.reset();
        this.owner.groupCreationView.resetFirstPage();
        this.owner.colorController.updateColor(this.owner.currentUserController.getCurrentUser());
    }


}
