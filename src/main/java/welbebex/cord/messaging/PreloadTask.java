/*
 * AsyncTask that processes a load result's channels in doInBackground, off the main thread, then
 * hands the same result back to the store in onPostExecute.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;
import welbebex.cord.channels.ChannelLoadResult;

class PreloadTask extends AsyncTask {

    final ExecuteRequestCallback owner;

    PreloadTask(ExecuteRequestCallback owner) {
        this.owner = owner;
    }

    protected ChannelLoadResult runRequest(ChannelLoadResult... params) {
        // Only the first parameter is read, and ExecuteRequestCallback passes exactly one.
        ChannelLoadResult result = params[0];
        owner.store.processMessages(result.channels);
        return result;
    }

    protected void onResult(ChannelLoadResult result) {
        owner.store.notifySyncEvent(result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runRequest((ChannelLoadResult[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((ChannelLoadResult) result);
    }
}
