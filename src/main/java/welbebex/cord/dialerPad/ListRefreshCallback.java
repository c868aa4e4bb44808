package welbebex.cord.dialerPad;

import welbebex.cord.callback2.ResultListener;

/**
 * Callback that updates the contacts fragment state once the users have been fetched.
 */
class ListRefreshCallback extends ResultListener {
    final IdParseTask task;

    ListRefreshCallback(IdParseTask task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        // Index 0 marks the contacts sync state and index 1 the notifications sync state, both as
        // state 2. Other indexes change nothing.
        switch (task.index) {
            case 0:
                task.activity.contactsFragment
                        .setAddressBookSyncState(2);
                break;
            case 1:
                task.activity.contactsFragment.setFacebookSyncState(
                        2);
                break;
        }
    }
}
