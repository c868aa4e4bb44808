package welbebex.cord.channels;

import android.os.AsyncTask;

import com.a.a.x;

/**
 * Keeps file prefetching off the calling thread by running it on the shared thread pool.
 */
class HotChannelsSuccessListener implements x {
    final ChannelManager manager;

    HotChannelsSuccessListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void a(Object result) {
        ChannelLoadResult loadArray = (ChannelLoadResult) result;
        new HotChannelsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ChannelLoadResult[]{loadArray});
    }
}
