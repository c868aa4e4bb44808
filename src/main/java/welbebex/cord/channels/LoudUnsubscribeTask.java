/*
 * Background task that removes this device's GcmPubSub subscription to a channel's alert topic,
 * then logs the outcome and reports back to the manager. runInBackground holds owner.requestLock
 * for the whole network call, so it runs one at a time with other work on that lock. onResult
 * hands the task to owner.onRequestCompleted whether the call succeeded or not.
 */
package welbebex.cord.channels;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;

import welbebex.cord.CordApplication;

import java.io.IOException;

/**
 * Unsubscribes from a channel's alert topic in the background.
 */
class LoudUnsubscribeTask extends QueryTask
{
    final ChannelManager owner;

    LoudUnsubscribeTask(ChannelManager owner)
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

            // The inherited query is passed as the registration token; when it is null or empty
            // nothing is sent and the task reports false.
            if (!TextUtils.isEmpty(query))
            {
                GcmPubSub gcmPubSub = GcmPubSub.getInstance(owner.context);

                try
                {
                    // The topic is built from the channel name: a channel named news gives
                    // /topics/channel_news_alert.
                    gcmPubSub.unsubscribe(query, "/topics/channel_" + channel.getName() + "_alert");
                    success = true;
                }
                catch (IOException e)
                {
                    e.printStackTrace();

                    if (CordApplication.hockeyEnabled)
                    {
                        Log.e("pubsubz", "unsubscribe loud IOException: " + e.getMessage());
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
            Log.d("pubsubz", "Loud unsubscribed to channel: " + target.getDescription() + action);
        }

        owner.onRequestCompleted(this);
    }
}
