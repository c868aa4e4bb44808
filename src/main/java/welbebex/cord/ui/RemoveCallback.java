/*
 * Diff operation that, when run, reports an item inserted at its position and then tells the
 * dialer pad controller that a sync has ended.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class RemoveCallback extends ResultListener {

	final DiffTask task;
	final int position;

	RemoveCallback(DiffTask task, int position) {
		this.task = task;
		this.position = position;
	}

	@Override
	public void onComplete() {
		task.adapter.notifyItemInserted(position);
		task.adapter.dialerPadController.notifySyncEnd();
	}
}
