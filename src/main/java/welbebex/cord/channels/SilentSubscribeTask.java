/*
 * Background task that subscribes this device to a channel's silent GcmPubSub topic and records a
 * success in the manager. runInBackground holds owner.requestLock during the network call. It
 * returns false when the token is missing or an IOException occurs. onResult logs, calls
 * owner.onRequestCompleted, and only on success marks the target's name in owner.loadedFlags.
 */
package welbebex.cord.channels;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;

import welbebex.cord.CordApplication;

import java.io.IOException;

/**
 * Subscribes to a channel's silent topic in the background.
 */
class SilentSubscribeTask extends QueryTask
{
    final ChannelManager owner;

    SilentSubscribeTask(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    protected Boolean runInBackground(Channel... params)
    {
        synchronized (owner.requestLock)
        {
            boolean success = false;
            Channel channel = params[0];

            // query serves as the registration token; if it is null or empty the call is skipped
            // and success stays false.
            if (!TextUtils.isEmpty(query))
            {
                GcmPubSub gcmPubSub = GcmPubSub.getInstance(owner.context);

                try
                {
                    // A channel named news maps to /topics/channel_news_silent, and no extras
                    // Bundle is sent.
                    gcmPubSub.subscribe(query, "/topics/channel_" + channel.getName() + "_silent", null);
                    success = true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();

                    if (CordApplication.hockeyEnabled)
                    {
                        Log.e("pubsubz", "subscribe IOException: " + e.getMessage());
                    }
                }
            }

            return success;
        }
    }

    @Override
    protected void onResult(Boolean result)
    {
        if (CordApplication.hockeyEnabled)
        {
            String action = result ? " success!" : " fail...";
            Log.d("pubsubz", "Subscribed to channel: " + target.getDescription() + action);
        }

        owner.onRequestCompleted(this);

        // Remember the subscribed channel
        if (result)
        {
            // This runs after onRequestCompleted returns, and a failed subscribe leaves
            // loadedFlags unchanged.
            owner.loadedFlags.put(target.getName(), true);
        }
    }
}
