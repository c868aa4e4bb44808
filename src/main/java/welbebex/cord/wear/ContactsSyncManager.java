/*
 * Keeps two Wearable data items in step with the phone. "/wearContacts/dialer" is rebuilt on every
 * message-list change. "/wearContacts/pinned" is built from loaded contacts, filtered by ids
 * fetched from the contacts manager and sorted by name. Listeners registered in the constructor
 * drive all updates, and logout deletes both items. Every publish copies the list and hands the
 * copy to a ContactDataTask.
 */
package welbebex.cord.wear;

import android.content.Context;
import android.net.Uri;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsSyncManager implements UploadSink {

    /**
     * Null until ContactFilterTask first stores its result, so accept or reject events before then
     * are ignored. Afterwards it is the list edited by updatePinnedContact and sorted in place on
     * each send.
     */
    ArrayList<UserData> pendingContacts;

    private MessageListenerAdapter contactsListListener =
            new ContactsListListener(this);
    private UserListener connectionListener = new ContactsConnectionListener(this);
    private ContactListListener contactsChangeListener = new ContactsChangeListener(this);

    private int index = 0;

    private Context context;
    private WearController wearController;
    private ContactsManager contactListController;
    private MessageManager contactsStore;
    private CurrentUserController userController;

    public ContactsSyncManager(Context context, WearController wearController,
                               ContactsManager contactListController, MessageManager contactsStore,
                               CurrentUserController userController) {
        this.context = context;
        this.wearController = wearController;
        this.contactListController = contactListController;
        this.contactsStore = contactsStore;
        this.userController = userController;

        registerListeners();
    }

    private void registerListeners() {
        contactsStore.addListener(contactsListListener);

        userController.addListener(connectionListener);
        contactListController.addObserver(contactsChangeListener);
    }

    final void handleContactsLoaded(ArrayList<UserData> contactEntries) {
        ContactFilterCallback callback = new ContactFilterCallback(this, contactEntries);
        // The contact list is filtered only when the id array arrives through
        // ContactFilterCallback.
        contactListController.fetchContactInfo(callback);
    }

    final void sendDialerContacts() {
        Uri contactsUri = new Uri.Builder()
                .scheme("wear")
                .path("/wearContacts/dialer")
                .build();
        // Removes the data item at the dialer path. It is published again on the next message-list
        // change.
        com.google.android.gms.wearable.Wearable.DataApi.deleteDataItems(WearController.getClient(), contactsUri);
    }

    final void sendPinnedContacts() {
        Uri contactsUri = new Uri.Builder()
                .scheme("wear")
                .path("/wearContacts/pinned")
                .build();
        com.google.android.gms.wearable.Wearable.DataApi.deleteDataItems(WearController.getClient(), contactsUri);
    }

    final void onDialerContacts(ArrayList<UserData> userDataArray) {
        sendContacts(userDataArray, "/wearContacts/dialer");
    }

    final void sortAndSendPinned(ArrayList<UserData> contactEntries) {
        // Sorts the caller's list in place before the copy is made, so pendingContacts itself ends
        // up ordered by name.
        Collections.sort(contactEntries, new ContactNameComparator(this));
        sendContacts(contactEntries, "/wearContacts/pinned");
    }

    void updatePinnedContact(UserData contact, boolean pinned) {
        if (pendingContacts != null) {
            boolean contains = pendingContacts.contains(contact);

            // Membership uses UserData.equals. Accepting a contact not in the list adds it, and
            // rejecting one that is in it removes it. Either way, even when nothing changed, the
            // list is re-sorted and re-sent.
            if (pinned && !contains) {
                pendingContacts.add(contact);
            } else if (!pinned && contains) {
                pendingContacts.remove(contact);
            }

            sortAndSendPinned(pendingContacts);
        }
    }

    /**
     * A copy of the list is handed to a background task, so the caller may keep changing its own
     * list while that task runs.
     */
    private void sendContacts(final ArrayList<UserData> contacts, final String path) {
        ArrayList sendContacts = new ArrayList<UserData>(contacts);
        contacts.size();

        ContactDataTask dataTask = new ContactDataTask(this, path);
        dataTask.execute(new ArrayList[]{sendContacts});
    }
}
