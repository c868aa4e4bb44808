/*
 * Hands one ChannelLoadResult's channels to the manager's syncMessages on a background thread.
 * onPostExecute then passes the same result to notifyBatch on the main thread, so listeners hear
 * about a batch only after its sync pass ends.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;

import welbebex.cord.channels.ChannelLoadResult;

class BatchLoadTask extends AsyncTask<ChannelLoadResult, Void, ChannelLoadResult> {
    final BatchCallback callback;

    BatchLoadTask(BatchCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ChannelLoadResult doInBackground(ChannelLoadResult... params) {
        return loadMessageBatch(params);
    }

    @Override
    protected void onPostExecute(ChannelLoadResult channelLoadResult) {
        deliverBatch(channelLoadResult);
    }

    protected ChannelLoadResult loadMessageBatch(ChannelLoadResult... params) {
        // Only the first argument is read.
        ChannelLoadResult response = params[0];
        callback.manager.syncMessages(response.channels);
        return response;
    }

    protected void deliverBatch(ChannelLoadResult channelLoadResult) {
        callback.manager.notifyBatch(channelLoadResult);
    }
}
