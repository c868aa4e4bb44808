/*
 * Completion callback that showSourcePicker passes to setPendingAction; onComplete calls
 * onDimTapped on the fragment's host activity.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ContactFragmentSourceAction extends ResultListener {
    final ContactManagementFragment fragment;

    ContactFragmentSourceAction(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.activityHost.onDimTapped();
    }
}
