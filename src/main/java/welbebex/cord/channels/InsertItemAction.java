/*
 * Replays one diff step on the main thread: tells the load task's adapter a row was inserted at an
 * index in the new list.
 */
package welbebex.cord.channels;

import welbebex.cord.callback2.ResultListener;

class InsertItemAction extends ResultListener {
    final ChannelLoadTask2 loadTask;
    final int position;

    InsertItemAction(ChannelLoadTask2 t, int pos) {
        super();
        loadTask = t;
        position = pos;
    }

    @Override
    public void onComplete() {
        loadTask.adapter.notifyItemInserted(position);
    }
}
