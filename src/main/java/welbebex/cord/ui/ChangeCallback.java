/*
 * Diff operation that, when run, reports the item at its stored position as removed from the
 * adapter.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class ChangeCallback extends ResultListener {

	final DiffTask task;
	final int position;

	ChangeCallback(DiffTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void onComplete() {
		task.adapter.notifyItemRemoved(position);
	}
}
