/*
 * Receives a successful Volley response, casts it to ChannelLoadResult and starts a BatchLoadTask
 * on the shared thread pool, so message syncing runs off the thread that delivered the response.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;

import welbebex.cord.channels.ChannelLoadResult;

/**
 * Trigger an asynchronous load
 */

class BatchCallback implements com.android.volley.Response.Listener {
    final MessageManager2 manager;

    BatchCallback(MessageManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        ChannelLoadResult result = (ChannelLoadResult) response;
        new BatchLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ChannelLoadResult[]{result});
    }
}
