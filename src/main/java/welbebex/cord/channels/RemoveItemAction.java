/*
 * Replays one diff step on the main thread: tells the adapter a row was removed at its index in
 * the previous list.
 */
package welbebex.cord.channels;

import welbebex.cord.callback2.ResultListener;

class RemoveItemAction extends ResultListener {
    final ChannelLoadTask2 loadTask;
    final int position;

    RemoveItemAction(ChannelLoadTask2 t, int pos) {
        super();
        loadTask = t;
        position = pos;
    }

    @Override
    public void onComplete() {
        loadTask.adapter.notifyItemRemoved(position);
    }
}
