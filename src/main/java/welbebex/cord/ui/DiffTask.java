/*
 * Background task that compares the new contact list with the adapter's current one and builds
 * callbacks, each of which issues RecyclerView notifications. computeDiff runs off the main thread
 * and only reads the lists. onPostExecute runs on the main thread: it swaps the new list into the
 * adapter and the message manager, runs the diff's callbacks, then runs the ones the adapter
 * deferred while the diff was running. Each completion path resets the adapter's pendingDiff,
 * either directly or through onDiffFinished, which also starts any queued diff.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class DiffTask extends BaseDiffTask {

	final ContactsAdapter adapter;
	final ArrayList newItems;

	DiffTask(ContactsAdapter adapter, ArrayList newItems) {
		super();
		this.adapter = adapter;
		this.newItems = newItems;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		startTimeMillis = System.currentTimeMillis();
	}

	@Override
	protected void onCancelled(Object o) {
		// The value is whatever doInBackground returned, which is null if computeDiff stopped
		// early.
		ArrayList<ResultListener> ops = (ArrayList<ResultListener>) o;
		onCancelledResult(ops);
	}

	protected void onCancelledResult(ArrayList<ResultListener> ops) {
		// The ops are dropped; onDiffFinished frees the adapter's slot and starts the queued diff,
		// if there is one.
		adapter.onDiffFinished();
	}


	@SuppressWarnings("ConstantConditions")
	@Override
	protected void onPostExecute(Object object) {
		onPostResult((ArrayList<ResultListener>) object);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected Object doInBackground(Object[] objects) {
		return computeDiff((ArrayList[]) objects);
	}

	protected void onPostResult(ArrayList<ResultListener> ops) {
		// When the adapter's cancel call failed, it marks this task superseded; the result is
		// ignored and the newer queued diff takes over.
		if (superseded) {
			adapter.onDiffFinished();
		} else {
			if (this.isCancelled()) {
				adapter.onDiffFinished();
			}

			// While the dialer pad is engaged, the result is discarded and the fetch is marked
			// paused. Deferred callbacks stay stored, and the queued diff is not started.
			if (adapter.dialerPadController.isEngaged()) {
				adapter.dialerData.onFetchPaused();
				adapter.pendingDiff = null;
			} else {
				// The list is replaced before any callback runs, because the callbacks notify by
				// position against the new data.
				adapter.setItems(newItems);
				adapter.dialerData.setMessages(newItems);
				if (ops != null)
					for (ResultListener op : ops)
						op.onComplete();
				adapter.dialerData.onFetchStopped();
				if (!adapter.pendingCallbacks.isEmpty()) {
					// Deferred callbacks run after the diff's own, so they look contacts up in the
					// new list.
					for (ResultListener callback : adapter.pendingCallbacks)
						callback.onComplete();
				}
				adapter.pendingCallbacks.clear();
				adapter.pendingDiff = null;
				adapter.queuedDiff = null;
			}

		}
	}

	@Override
	protected ArrayList<ResultListener> computeDiff(
			ArrayList<UserData>... lists) {
		ArrayList<UserData> newItems = lists[0];
		ArrayList<UserData> oldItems = lists[1];
		ArrayList<ResultListener> ops = new ArrayList<>();
		// With no previous items, the diff is a single full refresh.
		if (oldItems == null || oldItems.isEmpty()) {
			ops.add(new RefreshCallback(this));
		} else {
			int position = 0;
			for (UserData newUser : newItems) {
				if (this.isCancelled()) {
					return null;
				}
				int oldPos = oldItems.indexOf(newUser);
				// A user absent from the old list gets a RemoveCallback, which reports an
				// insertion at this new position.
				if (oldPos == -1) {
					addRemoveOp(ops, position);
				} else {
					UserData oldUser = oldItems.get(oldPos);
					// Handle entries with a newer date, which have moved to
					// this position.
					boolean handled = false;
					// Branches are tried in order and at most one fires. A newer latest date gives
					// a move if the position changed, otherwise an insert op, which notifies a
					// change. An entry list that became empty or non-empty also gives an insert
					// op.
					if (oldUser.getLatestDate() == null
							|| newUser.getLatestDate() == null) {
						// Without dates only the mute state is compared below.
					} else if (newUser.getLatestDate()
							.after(oldUser.getLatestDate())) {
						if (oldPos != position)
							addMoveOp(ops, oldPos, position);
						else
							addInsertOp(ops, position);
						handled = true;
					} else if (oldUser.getEntries().isEmpty()
							&& !newUser
							.getEntries().isEmpty()) {
						addInsertOp(ops, position);
						handled = true;
					} else if (!oldUser.getEntries().isEmpty()
							&& newUser
							.getEntries().isEmpty()) {
						addInsertOp(ops, position);
						handled = true;
					} else if (!oldUser.getEntries().isEmpty()
							&& !newUser.getEntries().isEmpty()) {
						// Checks whether the respective first messages are
						// the same, but with a changed read state or attempt
						// count.
						SyncMessage oldMsg = oldUser.getEntries().get(0);
						SyncMessage newMsg = newUser.getEntries().get(0);
						// Only the first entries are compared. For the same message, attempts
						// going from 1 to 2 add an op, but 2 to 1 does not. A read change together
						// with a rise in attempts adds two ops at the same position.
						if (oldMsg.equals(newMsg)) {
							if (oldMsg.isRead() != newMsg.isRead()) {
								addInsertOp(ops, position);
								handled = true;
							}
							if (oldMsg.getAttempts() < newMsg.getAttempts()) {
								addInsertOp(ops, position);
								handled = true;
							}
						}
					}
					// A mute change adds an op only when no earlier branch did.
					if (newUser.isMuted() != oldUser.isMuted() && !handled)
						addInsertOp(ops, position);
				}
				// Remember the keys present in the new list.
				pendingIds.add(newUser.getCordKey());
				// position counts entries of the new list, so every op in this loop uses new
				// positions.
				position++;
			}

			int i = 0;
			for (UserData oldUser : oldItems) {
				// Cancellation is checked on each item, so a superseding diff ends this one early
				// with a null result.
				if (this.isCancelled()) {
					return null;
				}
				// An old user whose key is absent from the new list and who equals no new user
				// gets a ChangeCallback, which reports a removal at old index i. For example, with
				// old [A, B, C] and new [A, C], B is reported removed at 1.
				if (!pendingIds.contains(oldUser.getCordKey())) {
					if (newItems.indexOf(oldUser) == -1)
						addChangeOp(ops, i);
				}
				i++;
			}
		}
		return ops;
	}

	private void addInsertOp(ArrayList<ResultListener> ops, int position) {
		ops.add(new InsertCallback(this, position));
	}

	private void addMoveOp(ArrayList<ResultListener> ops, int fromPosition,
	                       int toPosition) {
		ops.add(new MoveCallback(this, fromPosition, toPosition));
	}

	private void addRemoveOp(ArrayList<ResultListener> ops, int position) {
		ops.add(new RemoveCallback(this, position));
	}

	private void addChangeOp(ArrayList<ResultListener> ops, int position) {
		ops.add(new ChangeCallback(this, position));
	}
}
