package welbebex.cord.channels;

import android.os.AsyncTask;

/**
 * Processes a load result in the background and hands it to the manager if it is still current.
 */
class ChannelLoadTask extends AsyncTask<ChannelLoadResult, Void, ChannelLoadResult>
{
    final ChannelLoadHandler owner;

    ChannelLoadTask(ChannelLoadHandler owner)
    {
        this.owner = owner;
    }

    @Override
    protected ChannelLoadResult doInBackground(ChannelLoadResult... params)
    {
        ChannelLoadResult loadResult = params[0];
        // Item loading runs off the main thread; the 0 is passed through unchanged.
        owner.owner.prefetchMessages(loadResult, 0);
        return loadResult;
    }

    @Override
    protected void onPostExecute(ChannelLoadResult result)
    {
        synchronized (owner.owner.lock)
        {
            // A result is kept only if its timestamp still equals the manager's current load time,
            // so results from earlier, superseded loads are dropped.
            if (result.timestamp == owner.owner.channelLoadTime)
            {
                owner.owner.notifyMessagesAdded(result);
            }
        }
    }
}
