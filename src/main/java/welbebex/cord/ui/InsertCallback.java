/*
 * Diff operation that, when run, reports the item at its position as changed and then tells the
 * dialer pad controller that a sync has ended.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class InsertCallback extends ResultListener {
	final DiffTask task;
	final int position;

	InsertCallback(DiffTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void onComplete() {
		task.adapter.notifyItemChanged(position);
		task.adapter.dialerPadController.notifySyncEnd();
	}
}
