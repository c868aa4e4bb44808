/*
 * Keeps the watch's copies of two contact lists, dialer and pinned, that the handheld publishes as
 * Wearable data items. At construction it subscribes to handheld data changes and then requests
 * both items directly, so the lists fill even if no change event arrives. Each update replaces one
 * list and notifies listeners with the specific callback, then onContactsUpdated. Listener
 * registration shares a lock with the notify loops. Adds and removes made during a loop are queued
 * and applied after it, so the list is never changed while it is being iterated.
 */
package welbebex.cord.contacts;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.CordWearApplication;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.handheld.HandheldController;
import welbebex.cord.wearURI.WearUriController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsControllerW implements DependencyBaseInterface {

    private static final String LOG_TAG = "ContactsController";

    private Context context;

    private HandheldController handheldController;

    public static final String WEAR_DIALAR_CONTACTS_DATA_PATH = "/dialer";
    public static final String WEAR_PINNED_CONTACTS_DATA_PATH = "/pinned";

    public static final String WEAR_CONTACTS_DATAMAP_KEY = "contacts";

    public static final String WEAR_CONTACTS_DATA_PATH = "/wearContacts";

    /**
     * Replaced wholesale on every update rather than edited in place, so a list returned earlier
     * by a getter keeps its old contents.
     */
    ArrayList<DataMap> dialerContactsDataMapArray;
    ArrayList<DataMap> pinnedContactsDataMapArray;

    private final Object listenerRegistrationLock = new Object();
    /**
     * True only while a notify loop is walking the listener list; addListener and removeListener
     * check it to decide whether to queue.
     */
    private boolean isListenerLocked = false;

    private ArrayList<ContactsControllerListener> contactsControllerListeners;

    /**
     * Registrations and removals requested during a notify loop, applied by
     * addRemoveListenersAfterNotificationLoop once the loop ends.
     */
    private ArrayList<ContactsControllerListener> listenersToAdd = new ArrayList<ContactsControllerListener>();
    private ArrayList<ContactsControllerListener> listenersToRemove = new ArrayList<ContactsControllerListener>();


    /**
     * The lists start empty so getters return empty lists, not null, before the first data item
     * arrives.
     */
    public ContactsControllerW(Context context, HandheldController handheldController) {

        dialerContactsDataMapArray = new ArrayList<DataMap>();
        pinnedContactsDataMapArray = new ArrayList<DataMap>();

        this.context = context;
        this.handheldController = handheldController;

    contactsControllerListeners = new ArrayList<ContactsControllerListener>();

        registerListeners();

        fetchContactsDataMapArrays();
    }

    private void registerListeners() {
        handheldController.addListener(handheldControllerListener);
    }

    public ArrayList<DataMap> getDialerContactsDataMapArray() {
        return dialerContactsDataMapArray;
    }

    public ArrayList<DataMap> getPinnedContactsDataMapArray() {
        return  pinnedContactsDataMapArray;
    }

    /**
     * Merges both lists into a new list. Pinned entries come first and win on a shared id; dialer
     * entries are added only when no entry with the same "id" is already present. The result is
     * sorted by display name. Example: pinned {id 1 "bob"}, dialer {id 1 "Bob"}, {id 2 "Al"} gives
     * [Al, bob]. The duplicate check rescans the growing list for every dialer entry.
     */
    public ArrayList<DataMap> getAllContactsDataMapArray() {

        ArrayList<DataMap> allContactsArray = new ArrayList<>(pinnedContactsDataMapArray);

        boolean foundInAllContactsArray;

        for (DataMap dialerDataMap : dialerContactsDataMapArray) {

            foundInAllContactsArray = false;

            for (DataMap dataMap : allContactsArray) {
                if (dataMap.getString("id").equals(dialerDataMap.getString("id"))) {
                    foundInAllContactsArray = true;
                    break;
                }
            }
            if (!foundInAllContactsArray) {
                allContactsArray.add(dialerDataMap);
            }
        }

        Collections.sort(allContactsArray, new Comparator<DataMap>() {
            @Override
            public int compare(DataMap lhs, DataMap rhs) {
                // Comparison ignores case, so "alice" sorts before "Bob".
                return lhs.getString("display_name").toLowerCase().compareTo(rhs.getString("display_name").toLowerCase());
            }
        });

        return allContactsArray;
    }

    public void fetchContactsDataMapArrays() {

        // The Wear URI needs the handheld's node id as authority; when the lookup yields null,
        // neither list is requested and both keep their current contents.
        WearUriController.fetchRemoteNodeId(new BasicCallbackW() {

            @Override
            public void fire(String remoteNodeID) {

                if (remoteNodeID != null) {

                    // Builds the path /wearContacts/dialer, the same path the change listener
                    // matches.
                    Uri uri = new Uri.Builder()
                            .scheme(PutDataRequest.WEAR_URI_SCHEME)
                            .authority(remoteNodeID)
                            .path(WEAR_CONTACTS_DATA_PATH + WEAR_DIALAR_CONTACTS_DATA_PATH)
                            .build();

                    PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.getDataItem(CordWearApplication.getGoogleApiClient(), uri);
                    pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult dataItemResult) {
                            // A missing result or data item leaves the dialer list untouched and
                            // sends no notification.
                            if (dataItemResult != null && dataItemResult.getDataItem() != null) {
                                DataMap dataMap = DataMapItem.fromDataItem(dataItemResult.getDataItem()).getDataMap();
                                dialerContactsDataMapArray = dataMap.getDataMapArrayList(WEAR_CONTACTS_DATAMAP_KEY);
                                notifyOnDialerContactsUpdated(dialerContactsDataMapArray);
                            }
                        }
                    });

                    // The pinned request is issued independently, so its result may arrive before
                    // or after the dialer result.
                    uri = new Uri.Builder()
                            .scheme(PutDataRequest.WEAR_URI_SCHEME)
                            .authority(remoteNodeID)
                            .path(WEAR_CONTACTS_DATA_PATH + WEAR_PINNED_CONTACTS_DATA_PATH)
                            .build();

                    pendingResult = Wearable.DataApi.getDataItem(CordWearApplication.getGoogleApiClient(), uri);
                    pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult dataItemResult) {
                            if (dataItemResult != null && dataItemResult.getDataItem() != null) {
                                DataMap dataMap = DataMapItem.fromDataItem(dataItemResult.getDataItem()).getDataMap();
                                pinnedContactsDataMapArray = dataMap.getDataMapArrayList(WEAR_CONTACTS_DATAMAP_KEY);
                                notifyOnPinnedContactsUpdated(pinnedContactsDataMapArray);
                            }
                        }
                    });
                }
            }
        });
    }

    private HandheldController.HandheldControllerListener handheldControllerListener = new HandheldController.HandheldControllerListener() {
        @Override
        public void onDataChanged(List<DataEvent> dataEvents) {

            // A single batch can carry events for both paths; each is handled in turn.
            for(DataEvent dataEvent : dataEvents) {

                DataItem dataItem = dataEvent.getDataItem();
                String uriPath = dataItem.getUri().getPath();

                // Exact path match, so only the dialer item is handled here and other data paths
                // fall through.
                if(uriPath.compareTo(WEAR_CONTACTS_DATA_PATH + WEAR_DIALAR_CONTACTS_DATA_PATH) == 0) {

                    if(dataEvent.getType() == DataEvent.TYPE_CHANGED) {

                        DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
                        dialerContactsDataMapArray = dataMap.getDataMapArrayList(WEAR_CONTACTS_DATAMAP_KEY);

                        notifyOnDialerContactsUpdated(dialerContactsDataMapArray);

                    } else if (dataEvent.getType() == DataEvent.TYPE_DELETED) {

                        // A deleted item empties the list but does not notify listeners.
                        dialerContactsDataMapArray = new ArrayList<DataMap>();
                    }

                } else if(uriPath.compareTo(WEAR_CONTACTS_DATA_PATH + WEAR_PINNED_CONTACTS_DATA_PATH) == 0) {

                    if(dataEvent.getType() == DataEvent.TYPE_CHANGED) {

                        DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();
                        pinnedContactsDataMapArray = dataMap.getDataMapArrayList(WEAR_CONTACTS_DATAMAP_KEY);

                        notifyOnPinnedContactsUpdated(pinnedContactsDataMapArray);

                    } else if (dataEvent.getType() == DataEvent.TYPE_DELETED) {

                        // As with dialer contacts, deletion clears the list without a
                        // notification.
                        pinnedContactsDataMapArray = new ArrayList<DataMap>();
                    }
                }

            }
        }
    };

    public void addListener(ContactsControllerListener listenerToRegister) {

        // The lock is reentrant, so a listener calling addListener from inside its own callback
        // gets the lock on the same thread and sees isListenerLocked true. That call queues
        // instead of modifying the list being iterated. Calls from other threads wait until the
        // loop finishes.
        synchronized (listenerRegistrationLock) {
            if (isListenerLocked) {
                listenersToAdd.add(listenerToRegister);
            } else {
                contactsControllerListeners.add(listenerToRegister);
            }
        }
    }

    public void removeListener(ContactsControllerListener listenerToRemove) {

        synchronized (listenerRegistrationLock) {
            if (isListenerLocked) {
                // Queued removals are applied after the loop, so the removed listener may still
                // receive the rest of the current notification.
                listenersToRemove.add(listenerToRemove);
            } else {
                contactsControllerListeners.remove(listenerToRemove);
            }
        }
    }

    /**
     * Called only while holding the lock, right after a loop clears the flag. Adds run before
     * removes, so a listener both added and removed during one loop ends up removed; removeAll
     * drops every equal entry.
     */
    private void addRemoveListenersAfterNotificationLoop() {

        if (listenersToAdd.size() > 0) {

            contactsControllerListeners.addAll(listenersToAdd);
            listenersToAdd.clear();
        }

        if (listenersToRemove.size() > 0) {

            contactsControllerListeners.removeAll(listenersToRemove);
            listenersToRemove.clear();
        }
    }

    public void notifyOnContactsUpdated() {

        synchronized (listenerRegistrationLock) {

            isListenerLocked = true;

            for(ContactsControllerListener contactsControllerListener : contactsControllerListeners) {
                contactsControllerListener.onContactsUpdated();
            }

            isListenerLocked = false;

            addRemoveListenersAfterNotificationLoop();
        }
    }

    public void notifyOnDialerContactsUpdated(ArrayList<DataMap> dialerContactsDataMap) {

        synchronized (listenerRegistrationLock) {

            isListenerLocked = true;

            // Each listener gets the specific dialer callback first, then the general
            // onContactsUpdated, before the next listener is called.
            for (ContactsControllerListener contactsControllerListener : contactsControllerListeners) {
                contactsControllerListener.onDialerContactsUpdated(dialerContactsDataMap);
                contactsControllerListener.onContactsUpdated();
            }

            isListenerLocked = false;

            addRemoveListenersAfterNotificationLoop();
        }
    }

    public void notifyOnPinnedContactsUpdated(ArrayList<DataMap> pinnedContactsDataMap) {

        synchronized (listenerRegistrationLock) {

            isListenerLocked = true;

            for (ContactsControllerListener contactsControllerListener : contactsControllerListeners) {
                contactsControllerListener.onPinnedContactsUpdated(pinnedContactsDataMap);
                contactsControllerListener.onContactsUpdated();
            }

            isListenerLocked = false;

            addRemoveListenersAfterNotificationLoop();
        }
    }

    /**
     * All callbacks default to no-ops, so a subclass can override only the general or only a
     * specific update.
     */
    public abstract static class ContactsControllerListener {

        public void onContactsUpdated() {

        }

        public void onDialerContactsUpdated(ArrayList<DataMap> dialerContactsDataMap) {

        }

        public void onPinnedContactsUpdated(ArrayList<DataMap> pinnedContactsDataMap) {

        }
    }
}
