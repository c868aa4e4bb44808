/*
 * Sorts a contact list newest-first by date in the background, then fills two views: the recipient
 * picker gets the first five sorted users and the invite view the first five unpinned ones. The
 * owner's recentUsersTask must be cleared before another run can start; applyRecentUsers does so
 * on completion.
 */
package welbebex.cord.dialerPad;

import android.os.AsyncTask;

import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RecentUsersTask extends AsyncTask<ArrayList<UserData>, Void, DialerPadContactsHolder> {
	private int nonRecentCount;
	final DialerPadContactsListener owner;

	RecentUsersTask(DialerPadContactsListener owner) {
		super();
		this.owner = owner;
	}

	protected void handleCancelled(DialerPadContactsHolder result) {
	}

	@Override
	protected void onCancelled(DialerPadContactsHolder result) {
		handleCancelled(result);
	}

	@Override
	protected void onPostExecute(DialerPadContactsHolder result) {
		applyRecentUsers(result);
	}

	@Override
	@SafeVarargs
	protected final DialerPadContactsHolder doInBackground(ArrayList<UserData>... lists) {
		return computeRecentUsers(lists);
	}

	protected void applyRecentUsers(DialerPadContactsHolder holder) {
		if (holder != null && owner.activity.dialerPadFragment != null) {
			if (owner.activity.dialerPadFragment.getRecipientSelectView() != null)
				owner.activity.dialerPadFragment.getRecipientSelectView().setMostRecentUsers(
						holder.getUsers());

			if (owner.activity.dialerPadFragment.getMicFrameLayout() != null
					&& owner.activity.dialerPadFragment.getMicFrameLayout()
					.getChannelInviteFriendsView() != null)
				owner.activity.dialerPadFragment.getMicFrameLayout()
						.getChannelInviteFriendsView()
						.setMostRecentUsers(holder.getContacts());

			// In the case that a user only has a few contacts in phonebook
			else if (nonRecentCount < 5 && owner.activity.dialerPadFragment.getMicFrameLayout() != null
					&& owner.activity.dialerPadFragment.getMicFrameLayout()
					.getChannelInviteFriendsView() != null)
				owner.activity.dialerPadFragment.getMicFrameLayout()
						.getChannelInviteFriendsView().setMostRecentUsers(null);
		}

		// Cleared even when the holder is null or the fragment is gone, so a later load can start
		// a new sort.
		owner.recentUsersTask = null;
	}

	protected DialerPadContactsHolder computeRecentUsers(ArrayList<UserData>... args) {
		ArrayList<UserData> contacts = args[0];
		ArrayList<UserData> nonRecentUsers = new ArrayList<>();

		DialerPadContactsHolder holder = new DialerPadContactsHolder(
				owner.activity);

		// Sorts in place the copy passed by the listener; the comparator returns 0 once the task
		// is cancelled.
		Collections.sort(contacts, new LastMessageDateComparator(this));
		// subList needs at least five entries; the listener only starts this task with ten or more
		// contacts, e.g. 12 contacts give positions 0 to 4.
		List<UserData> recentUsers = contacts.subList(0, 5);
		holder.setUsers(recentUsers);

		// Collect the users that aren't pinned
		for (UserData contact : contacts) {
			if (!contact.isPinned()) nonRecentUsers.add(contact);
		}

		nonRecentCount = nonRecentUsers.size();

		// Math.min keeps this in range when fewer than five are unpinned; e.g. 3 unpinned gives
		// all 3.
		List<UserData> mostRecentUsers = nonRecentUsers.subList(0, Math.min(5, nonRecentUsers.size()));
		holder.setContacts(mostRecentUsers);

		return holder;
	}
}
