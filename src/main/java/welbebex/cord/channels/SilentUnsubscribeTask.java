/*
 * Background task that removes this device's subscription to a channel's silent GcmPubSub topic
 * and clears the manager's record of it. runInBackground holds owner.requestLock during the
 * network call. It returns false when the token is missing or an IOException occurs. onResult
 * logs, calls owner.onRequestCompleted, and only on success removes the target's name from
 * owner.loadedFlags.
 */
package welbebex.cord.channels;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;

import welbebex.cord.CordApplication;

import java.io.IOException;

/**
 * Unsubscribes from a channel's silent topic in the background.
 */
class SilentUnsubscribeTask extends QueryTask
{
    final ChannelManager owner;

    SilentUnsubscribeTask(ChannelManager owner)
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
                    // Uses the same topic form as SilentSubscribeTask, so a channel named news
                    // leaves /topics/channel_news_silent.
                    gcmPubSub.unsubscribe(query, "/topics/channel_" + channel.getName() + "_silent");
                    success = true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();

                    if (CordApplication.hockeyEnabled)
                    {
                        Log.e("pubsubz", "unsubscribe IOException: " + e.getMessage());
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
            Log.d("pubsubz", "Unsubscribed to channel: " + target.getDescription() + action);
        }

        owner.onRequestCompleted(this);

        // Forget the unsubscribed channel
        if (result)
        {
            // This runs after onRequestCompleted returns; a failed unsubscribe keeps the name in
            // loadedFlags.
            owner.loadedFlags.remove(target.getName());
        }
    }
}
