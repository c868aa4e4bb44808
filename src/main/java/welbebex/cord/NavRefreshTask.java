/*
 * Completion callback whose only step is clearing the search in the contact source selector view.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class NavRefreshTask extends ResultListener {

    final ContactManagementFragment owner;

    NavRefreshTask(ContactManagementFragment parent)

    {

        this.owner = parent;

    }

    @Override
    public void onComplete() {
        this.owner.contactSourceSelectorView.clearSearch();
    }
}
