/*
 * Completion callback handed to the add-by-username panel's slideOut in handleBack; onComplete
 * resets that panel's nav bar content and clears its form.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ContactFragmentCloseAction extends ResultListener {
    final ContactManagementFragment fragment;

    ContactFragmentCloseAction(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.addByUsernameView.getNavBar().resetContent();
        fragment.addByUsernameView.resetForm();
    }
}
