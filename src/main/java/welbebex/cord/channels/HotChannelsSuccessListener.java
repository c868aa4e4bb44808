/*
 * Passes a hot-data result to a HotChannelsTask on AsyncTask's thread pool, so message prefetching
 * runs off the main thread. The response must be a ChannelLoadResult.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;

import com.android.volley.Response;

class HotChannelsSuccessListener implements Response.Listener {
    final ChannelManager manager;

    HotChannelsSuccessListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void onResponse(Object result) {
        ChannelLoadResult loadArray = (ChannelLoadResult) result;
        new HotChannelsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ChannelLoadResult[]{loadArray});
    }
}
