/*
 * Diff operation that reports an item moved between two positions, followed by a change at the
 * destination.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class MoveCallback extends ResultListener {

	final DiffTask task;
	final int fromPosition;
	final int toPosition;

	MoveCallback(DiffTask task, int fromPosition, int toPosition) {
		this.task = task;
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
	}

	@Override
	public void onComplete() {
		task.adapter.notifyItemMoved(fromPosition, toPosition);
		// The move alone does not rebind the view; the change notification refreshes its bound
		// content.
		task.adapter.notifyItemChanged(toPosition);
	}
}
