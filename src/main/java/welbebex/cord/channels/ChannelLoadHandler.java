package welbebex.cord.channels;

import android.os.AsyncTask;

/**
 * Success callback that processes a load result on a background thread.
 */
class ChannelLoadHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;

    ChannelLoadHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o)
    {
        ChannelLoadResult loadResult = (ChannelLoadResult) o;
        // The thread pool executor runs the load in parallel with other tasks instead of queuing
        // it on the serial default.
        new ChannelLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadResult);
    }
}
