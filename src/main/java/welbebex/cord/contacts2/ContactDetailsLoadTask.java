/*
 * Runs a looked-up SyncItem through the controller's sync-state processing on a background thread.
 * Back on the UI thread, it stores the item as the controller's sync state and clears the pending
 * lookup. Both steps hold the controller's mutex.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

class ContactDetailsLoadTask extends AsyncTask {

    final ContactLookupCallback callback;

    ContactDetailsLoadTask(ContactLookupCallback p) {
        callback = p;
    }

    protected Object doInBackground(Object[] params) {
        return prepareContact((SyncItem[])params);
    }

    protected void onPostExecute(Object result) {
        applyContact((SyncItem)result);
    }

    protected SyncItem prepareContact(SyncItem... params) {
        synchronized(callback.contactsController.mutex) {

            SyncItem item = params[0];

            callback.contactsController.processSyncState(item);
            return item;
        }
    }

    protected void applyContact(SyncItem result) {
        synchronized (callback.contactsController.mutex) {

            // The item is applied only if this callback's contactId still equals
            // pendingMessageTime. A stale response is dropped, but pendingLookup is cleared either
            // way.
            if(callback.contactId == callback.contactsController.pendingMessageTime) {
                result.timestamp = callback.contactId;
                callback.contactsController.syncState = result;

                callback.contactsController.notifyGroupAdded(result);
            }

            callback.contactsController.pendingLookup = null;
        }
    }
}
