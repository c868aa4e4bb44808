/*
 * Volley success listener that casts the response to a ChannelLoadResult and hands it to a
 * PreloadTask.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;
import com.android.volley.Response;
import welbebex.cord.channels.ChannelLoadResult;

class ExecuteRequestCallback implements Response.Listener {

    final SyncManager store;

    ExecuteRequestCallback(SyncManager store) {
        this.store = store;
    }

    @Override
    public void onResponse(Object result) {
        PreloadTask task = new PreloadTask(this);
        // The shared thread pool runs the message processing off the delivery thread.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new ChannelLoadResult[]{(ChannelLoadResult) result});
    }
}
