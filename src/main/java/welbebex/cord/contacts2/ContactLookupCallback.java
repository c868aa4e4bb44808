/*
 * Treats a network response as a SyncItem and starts a ContactDetailsLoadTask for it on the shared
 * thread pool. The task gets this callback so it can reach the controller and the contactId the
 * lookup was made for.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

import com.android.volley.Response;

class ContactLookupCallback implements Response.Listener {

    final ContactsManager contactsController;
    final long contactId;

    ContactLookupCallback(ContactsManager c, long ci) {
        contactsController = c;
        contactId = ci;
    }

    public void onResponse(Object value) {
        SyncItem item = (SyncItem)value;

        ContactDetailsLoadTask loadTask = new ContactDetailsLoadTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SyncItem[]{item});
    }
}
