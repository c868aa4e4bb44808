/*
 * Finishes a hot-data load in two steps: doInBackground prefetches missing message files for the
 * result with type 2, then onPostExecute hands the result to listeners as onChannelRemoved on the
 * main thread.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;

class HotChannelsTask extends AsyncTask<ChannelLoadResult, Void, ChannelLoadResult> {
    final HotChannelsSuccessListener owner;

    HotChannelsTask(HotChannelsSuccessListener hotchannelssuccesslistener) {
        super();
        owner = hotchannelssuccesslistener;
    }

    @Override
    protected ChannelLoadResult doInBackground(ChannelLoadResult[] result) {
        return loadHotChannelsInBackground(result);
    }

    @Override
    protected void onPostExecute(ChannelLoadResult result) {
        applyHotChannelsResult(result);
    }

    protected ChannelLoadResult loadHotChannelsInBackground(ChannelLoadResult[] result) {
        ChannelLoadResult loadArray = result[0];
        owner.manager.prefetchMessages(loadArray, 2);
        return loadArray;
    }

    protected void applyHotChannelsResult(ChannelLoadResult result) {
        synchronized (owner.manager.lock) {
            // Holding the manager's lock, delivers only when the result's timestamp equals the
            // latest hotChannelLoadTime. After loadHotChannelData restamps, a result carrying an
            // older stamp is silently dropped.
            if (result.timestamp == owner.manager.hotChannelLoadTime) {
                owner.manager.notifyMessagesRemoved(result);
            }
        }
    }
}
