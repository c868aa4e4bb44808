package welbebex.cord.messaging;

import android.os.AsyncTask;
import com.a.a.x;
import welbebex.cord.channels.ChannelLoadResult;

class ExecuteRequestCallback implements x {

    final SyncManager store;

    ExecuteRequestCallback(SyncManager store) {
        this.store = store;
    }

    @Override
    public void a(Object result) {
        // Runs the channel processing on the shared thread pool rather than the callback thread;
        // the result must be a ChannelLoadResult.
        PreloadTask task = new PreloadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new ChannelLoadResult[]{(ChannelLoadResult) result});
    }
}
