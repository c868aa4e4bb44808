/*
 * Replays one diff step on the main thread: tells the adapter the row at an index in the new list
 * changed.
 */
package welbebex.cord.channels;

import welbebex.cord.callback2.ResultListener;

class UpdateItemAction extends ResultListener {
    final ChannelLoadTask2 loadTask;
    final int position;

    UpdateItemAction(ChannelLoadTask2 t, int pos) {
        super();
        loadTask = t;
        position = pos;
    }

    @Override
    public void onComplete() {
        loadTask.adapter.notifyItemChanged(position);
    }
}
