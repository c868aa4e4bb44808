/*
 * Diff operation that redraws every item; DiffTask uses it when there is no previous list to
 * compare against.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;

class RefreshCallback extends ResultListener {

	final DiffTask task;

	RefreshCallback(DiffTask task) {
		this.task = task;
	}

	@Override
	public void onComplete() {
		task.adapter.notifyDataSetChanged();
	}
}
