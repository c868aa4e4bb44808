/*
 * On completion, asks the activity host to refresh its contacts; nothing happens when no host is
 * attached.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class RefreshCallback extends ResultListener {
    final ContactManagementFragment fragment;

    RefreshCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        if (fragment.activityHost != null) {
            fragment.activityHost.refreshContacts();
        }
    }
}
