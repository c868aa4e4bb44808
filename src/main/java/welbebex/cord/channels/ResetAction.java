/*
 * Used when no rows were shown before the load: asks the adapter to redraw every row at once.
 */
package welbebex.cord.channels;

import welbebex.cord.callback2.ResultListener;

class ResetAction extends ResultListener {
    final ChannelLoadTask2 loadTask;
    ResetAction(ChannelLoadTask2 t) {
        super();
        loadTask = t;
    }

    @Override
    public void onComplete() {
        loadTask.adapter.notifyDataSetChanged();
    }
}
