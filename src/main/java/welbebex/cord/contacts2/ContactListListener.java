/*
 * Base class for contact and group event listeners. Every callback has an empty default body, so a
 * subclass overrides only the events it handles and silently ignores the rest. The hooks cover
 * loading, filtering, status and flag changes, add, accept, remove and block results, group cursor
 * changes, notifications, sync messages and failures. Network failures arrive as a VolleyError.
 */
package welbebex.cord.contacts2;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;

import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * Declared abstract although it has no abstract methods, so instances come only from subclasses,
 * which may override any subset of these hooks.
 */
public abstract class ContactListListener extends IdAssigner {

    public void onConnectionChanged() {

    }
    public void onGroupsLoaded(final ArrayList<ArrayList<UserData>> contacts) {
    }

    public void onContactsLoaded(final ArrayList<UserData> contacts) {

    }

    public void onContactsFiltered(ArrayList<UserData> contacts) {

    }

    public void onAllContacts(ArrayList<UserData> contacts){

    }

    public void onStatusChanged(String id, boolean isOnline) {

    }

    public void onRefresh() {

    }

    public void onBlocked(String cordKey) {

    }

    public void onFlagChanged(String id, boolean isFlagged) {

    }

    public void onContactAdded(UserData contact) {}

    public void onContactAccepted(final UserData contact, final boolean confirmed) {}
    /**
     * Failure hooks like this one receive the VolleyError itself, so a subclass can read its
     * network response or message.
     */
    public void onAcceptFailed(final VolleyError error) {}

    public void onContactRemoved(final UserData contact) {}
    public void onRemoveFailed(final VolleyError error) {}

    public void onContactUpdated(final UserData contact) {

    }

    /**
     * Group hooks receive a CursorBundle rather than a UserData.
     */
    public void onGroupAdded(CursorBundle bundle) {

    }

    public void onGroupRemoved(CursorBundle bundle) {

    }

    public void onGroupUpdated(CursorBundle bundle) {

    }

    public void onGroupSelected(CursorBundle bundle) {

    }

    public void onBlockFailed(final VolleyError error) {
    }

    public void onNotificationReceived(final Notification2 item) {

    }

    public void onEventReceived(final SyncItem item) {

    }

    public void onIdsRemoved(final ArrayList<Long> ids) {

    }
    public void onListUpdated(ArrayList<Long> ids, CursorBundle cursor) {
    }

    public void onQueryChanged(final String query) {

    }

    public void onTagAdded(String tag) {

    }

    public void onSyncChanged(SyncMessage message) {

    }

    public void onRetry() {

    }

    public void onItemsReady(final ArrayList<Notification2> notifications) {
    }

    public void onClear() {

    }

    public void onSelectionChanged(boolean arg, ArrayList<Integer> positions) {

    }

    public void onUpdateFailed(final VolleyError error) {

    }

    public void onCreateFailed(final VolleyError error) {

    }
    public void onDeleteFailed(final VolleyError error) {

    }
    public void onToggled(boolean canAfford) {

    }
    public void onDone() {

    }
    /**
     * A general failure hook, separate from the operation-specific ones such as onRemoveFailed or
     * onBlockFailed.
     */
    public void onFailure(VolleyError error) {

    }
    public void onEmpty() {

    }
    public void onLoading() {

    }
    public void onRequestFailed(VolleyError error) {}

    public void onPairResult(String key, String value) {

    }

    public void onInviteFailed(VolleyError error) {

    }

}
