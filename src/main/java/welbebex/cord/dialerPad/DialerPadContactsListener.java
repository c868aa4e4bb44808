/*
 * Turns contact-list events into dialer pad work: confirmation dialogs, view refreshes, lookups
 * through the contacts and groups controllers, and group data for the contacts fragment. Its one
 * state is recentUsersTask, which blocks a second recent-users sort while one is pending;
 * RecentUsersTask clears it when done and onGroupSelected cancels and clears it.
 */
package welbebex.cord.dialerPad;

import android.os.AsyncTask;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.model.UserData;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.contacts.LeaveGroupDialogFragment;
import welbebex.cord.ui.dialogs.BlockContactDialog;
import welbebex.cord.ui.dialogs.BlockRemoveDialog;
import welbebex.cord.ui.dialogs.ClearChannelDialog;

import java.util.ArrayList;

class DialerPadContactsListener extends ContactListListener {
	final DialerPadActivity activity;
	/**
	 * Non-null only while a RecentUsersTask is pending; onContactsLoaded starts none while it is
	 * set.
	 */
	AsyncTask<ArrayList<UserData>, Void, DialerPadContactsHolder> recentUsersTask;

	DialerPadContactsListener(DialerPadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPairResult(String key, String topic) {
		// Opens the clear-messages dialog, passing key and topic as target_id and username.
		ClearChannelDialog dialog = new ClearChannelDialog();
		Bundle args = new Bundle();
		args.putString("target_id", key);
		args.putString("username", topic);
		dialog.setArguments(args);
		dialog.show(activity.getFragmentManager(), "ClearContactMessagesDialogFragment");
	}

	@Override
	public void onSyncChanged(SyncMessage syncMessage) {
		if (activity.syncManager.isSyncing()) {
		}
	}

	@Override
	public void onFailure(com.android.volley.VolleyError cause) {
		DialerPadActivity.logNetworkError(activity, cause);
	}

	@Override
	public void onListUpdated(ArrayList<Long> key,
	                          CursorBundle bundle) {
		activity.refreshViews();
	}

	@Override
	public void onContactsLoaded(ArrayList<UserData> contacts) {
		// Skipped for an empty list, before the contacts controller exists, or while a sort is
		// pending; the contacts are saved before any sorting.
		if (!contacts.isEmpty() && activity.contactsController != null
                && this.recentUsersTask == null) {
            activity.contactsController.saveContacts(contacts);

            recentUsersTask = new RecentUsersTask(this);

            // Only large contact lists are sorted in the background
            if (contacts.size() >= 10) {
                activity.shouldRefresh = true;

                // A copy is sorted so the caller's list keeps its order; e.g. 12 contacts go to
                // the background sort.
                recentUsersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new ArrayList<>(contacts));
            }
            else {
                // With fewer than ten contacts no sort runs: both recent-user views are cleared
                // with null and the task reference is dropped so a later load can start one.
                if (activity.dialerPadFragment.getRecipientSelectView() != null)
                    activity.dialerPadFragment.getRecipientSelectView().setMostRecentUsers(null);

                if (activity.dialerPadFragment.getMicFrameLayout() != null &&
                        activity.dialerPadFragment.getMicFrameLayout()
                                .getChannelInviteFriendsView() != null)
                    activity.dialerPadFragment.getMicFrameLayout()
                            .getChannelInviteFriendsView().setMostRecentUsers(null);

                recentUsersTask = null;
            }
        }
	}

	@Override
	public void onTagAdded(String uuid) {
		// Looks the id up by number in the contacts controller, requests its target info from the
		// groups controller, then logs an analytics event.
		activity.contactsController.findContactByNumber(uuid);

		activity.groupsController.requestTargetInfo(uuid);
		CordApplication.trackEvent("Messages", "Group Details - Leave Group");
	}

	@Override
	public void onQueryChanged(String id) {
		LeaveGroupDialogFragment dialog = new LeaveGroupDialogFragment();

		Bundle args = new Bundle();
		args.putString("id", id);
		dialog.setArguments(args);
		dialog.show(activity.getFragmentManager(), "LeaveGroupDialog");
	}

	@Override
	public void onStatusChanged(String key, boolean afterUpdate) {
		// afterUpdate picks the dialog: false opens BlockRemoveDialog, true opens
		// BlockContactDialog, each given the key as id.
		if (!afterUpdate) {
			BlockRemoveDialog blockDialog = new BlockRemoveDialog();
			Bundle blockData = new Bundle();
			blockData.putString("id", key);
			blockDialog.setArguments(blockData);
			blockDialog.show(activity.getFragmentManager(),
					"DeleteContactDialog");
		}
		else {
			BlockContactDialog unblockDialog = new BlockContactDialog();
			Bundle unblockData = new Bundle();
			unblockData.putString("id", key);
			unblockDialog.setArguments(unblockData);
			unblockDialog.show(activity.getFragmentManager(),
					"BlockAndDeleteContactDialog");
		}
	}

	@Override
	public void onFlagChanged(String key, boolean afterChange) {
		// afterChange picks the lookup: false searches the contacts controller by number, true by
		// id.
		if (!afterChange)
			activity.contactsController.findContactByNumber(key);
		else
			activity.contactsController.findContactById(key);
	}

	@Override
	public void onAllContacts(ArrayList<UserData> newContacts) {
		// The refresh is skipped when the dialer fragment is gone, but contact sync is requested
		// either way.
		if (activity.dialerPadFragment != null)
			activity.refreshIfActive();

        activity.contactsController.syncContacts();
	}

	@Override
	public void onGroupSelected(CursorBundle groupCursor) {
		// Without the dialer fragment nothing happens; otherwise the bundle's second cursor
		// reaches the contacts fragment and a pending sort is cancelled and cleared.
		if (activity.dialerPadFragment == null) return;

		if (activity.contactsFragment != null)
			activity.contactsFragment.setGroupCursor(groupCursor.secondCursor);

		// Cancel any pending recent-users computation
		if (recentUsersTask != null) {
			recentUsersTask.cancel(true);
			recentUsersTask = null;
		}
	}

	@Override
	public void onGroupUpdated(CursorBundle groupCursor) {
		if (activity.contactsFragment != null)
			activity.contactsFragment.setGroupCursor(groupCursor.secondCursor);
	}

	@Override
	public void onGroupsLoaded(ArrayList<ArrayList<UserData>> contacts) {
		if (activity.contactsFragment != null) {
			activity.contactsFragment.setGroupSyncData(contacts);
		}
	}
}
