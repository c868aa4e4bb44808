/*
 * Completion callback handed to the contact sync panel's slideOut in handleBack; onComplete asks
 * that same panel to show its content.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ContactFragmentHideAction extends ResultListener {
    final ContactManagementFragment fragment;

    ContactFragmentHideAction(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.contactSyncView.showContent();
    }
}
