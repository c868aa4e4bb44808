/*
 * Finishes a new-data load in two steps: doInBackground prefetches missing message files for the
 * result with type 1, then onPostExecute hands the result to listeners as onChannelSelected on the
 * main thread.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;

class NewChannelsTask extends AsyncTask<ChannelLoadResult, Void, ChannelLoadResult> {
    final NewChannelsSuccessListener owner;

    NewChannelsTask(NewChannelsSuccessListener newchannelssuccesslistener) {
        super();
        owner = newchannelssuccesslistener;
    }

    @Override
    protected ChannelLoadResult doInBackground(ChannelLoadResult[] result) {
        return loadNewChannelsInBackground(result);
    }

    @Override
    protected void onPostExecute(ChannelLoadResult result) {
        applyNewChannelsResult(result);
    }

    protected ChannelLoadResult loadNewChannelsInBackground(ChannelLoadResult[] result) {
        ChannelLoadResult loadArray = result[0];
        owner.manager.prefetchMessages(loadArray, 1);
        return loadArray;
    }

    protected void applyNewChannelsResult(ChannelLoadResult result) {
        synchronized (owner.manager.lock) {
            // Holding the manager's lock, delivers only when the result's timestamp equals the
            // latest newChannelLoadTime. After loadNewChannelData restamps, a result carrying an
            // older stamp is silently dropped.
            if (result.timestamp == owner.manager.newChannelLoadTime) {
                owner.manager.notifyMessagesUpdated(result);
            }
        }
    }
}
