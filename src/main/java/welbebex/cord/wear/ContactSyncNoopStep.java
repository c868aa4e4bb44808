/*
 * A step that only holds its ContactSyncTask and leaves all TimestampHolder behavior unchanged.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.TimestampHolder;

class ContactSyncNoopStep extends TimestampHolder {
    final ContactSyncTask task;

    ContactSyncNoopStep(ContactSyncTask task) {
        this.task = task;
    }
}
