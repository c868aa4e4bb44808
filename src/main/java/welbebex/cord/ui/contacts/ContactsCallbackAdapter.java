/*
 * Forwards contact list events to the picker fragment. Group and list changes all refresh the
 * fragment's cursors from the bundle's first and third cursors, while load, failure and pause
 * events touch the nav bar only in single-select mode.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactsCallbackAdapter extends ContactListListener {
    ContactsCallbackAdapter(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onGroupUpdated(CursorBundle e) {
        fragment.refreshCursors(e.firstCursor, e.thirdCursor);
    }

    public void onGroupSelected(CursorBundle e) {
        fragment.refreshCursors(e.firstCursor, e.thirdCursor);
    }

    public void onContactsLoaded(ArrayList<UserData> e) {
        // A finished load and a Volley failure both end in the same empty-state display.
        if(!fragment.multiSelect) fragment.getNavBar().showEmptyState();
    }

    public void onFailure(com.android.volley.VolleyError e) {
        if(!fragment.multiSelect) fragment.getNavBar().showEmptyState();
    }

    public void onPause() {
        if(!fragment.multiSelect) fragment.getNavBar().slideIn(null);
    }

    public void onGroupAdded(CursorBundle e) {
        fragment.refreshCursors(e.firstCursor, e.thirdCursor);
    }

    public void onListUpdated(ArrayList<Long> eventId, CursorBundle e) {
        fragment.refreshCursors(e.firstCursor, e.thirdCursor);
    }

    public void onItemsReady(ArrayList<Notification2> e) {
        // The items passed on come from the fragment's source list, not from this event's list.
        if(!fragment.multiSelect) fragment.callback.onItemsReady(fragment.sourceList.getItems());
    }
    final ContactPickerFragment fragment;
}
