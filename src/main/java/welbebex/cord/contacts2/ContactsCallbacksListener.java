/*
 * Turns ContactListListener's general callbacks into named sync, suggestion and data refresh
 * steps: each override below forwards to one hook, passing true or false where success matters. A
 * subclass overrides these hooks instead of the base callbacks. beforeRefresh and
 * onNoAccountAccess are never called from this class.
 */
package welbebex.cord.contacts2;

import com.android.volley.VolleyError;

import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Contact list listener that reports the manager's events as sync, suggestion and data refresh
 * steps. Every hook does nothing by default.
 */
public abstract class ContactsCallbacksListener extends ContactListListener {

    public void beforeRefresh() {
    }

    public void onBeginSync() {
    }

    public void onFinishSync(boolean success) {
    }

    public void onBeginSuggestions() {
    }

    public void onFinishSuggestions() {
    }

    public void onDataRefresh(boolean success) {
    }

    public void onNoAccountAccess() {
    }

    // The contact list request was queued (syncContacts).
    @Override
    public void onConnectionChanged() {
        onBeginSync();
    }

    @Override
    public void onContactsLoaded(ArrayList<UserData> contacts) {
        onFinishSync(true);
    }

    @Override
    public void onFailure(VolleyError error) {
        // A failed contact list request ends the sync step with false, so a subclass can tell it
        // apart from a loaded list.
        onFinishSync(false);
    }

    // The friend request list was requested (fetchSuggestions), then answered or failed.
    @Override
    public void onRetry() {
        onBeginSuggestions();
    }

    @Override
    public void onItemsReady(ArrayList<Notification2> notifications) {
        onFinishSuggestions();
    }

    @Override
    public void onInviteFailed(VolleyError error) {
        // A failed friend request list still ends the suggestions step, and nothing passed on
        // tells it apart from a successful answer.
        onFinishSuggestions();
    }

    // The saved contact list was read back from the local database.
    @Override
    public void onGroupUpdated(CursorBundle bundle) {
        onDataRefresh(true);
    }
}
