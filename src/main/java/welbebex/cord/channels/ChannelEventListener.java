/*
 * Base class for channel event callbacks: every method has an empty body, so a subclass overrides
 * only the events it needs and the rest are ignored. The events fall into groups: load results
 * carried as ChannelLoadResult, single Channel changes, item changes given as a SyncMessage with
 * its UserData, Volley errors, text updates, flag lists, and lifecycle or view-holder hooks.
 */
package welbebex.cord.channels;

import android.support.v7.widget.RecyclerView;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Callback with empty handlers for channel events.
 */
public abstract class ChannelEventListener
{
    public void onEmpty()
    {
    }

    /**
     * ChannelLoadResult carries the item list, the reference list and the timestamp the load was
     * made for.
     */
    public void onChannelSelected(ChannelLoadResult result)
    {
    }

    /**
     * The several VolleyError handlers here differ only by name, and the caller decides which one
     * fires.
     */
    public void onError(com.android.volley.VolleyError error)
    {
    }

    public void onFlagsUpdated(boolean updated, ArrayList<Integer> unreadFlags)
    {
    }

    public void onRefresh()
    {
    }

    public void onChannelChanged(Channel channel)
    {
    }

    /**
     * Item events pass the SyncMessage together with its UserData; onItemRemoved and onItemUpdated
     * take the same pair.
     */
    public void onItemAdded(SyncMessage channelItem, UserData channelKey)
    {
    }

    public void onCancel()
    {
    }

    public void onChannelLoaded(ChannelLoadResult target)
    {
    }

    public void onWarning(com.android.volley.VolleyError error)
    {
    }

    public void onFlagsChanged(boolean changed, ArrayList<Integer> unreadFlags)
    {
    }

    public void onReset()
    {
    }

    public void onItemRemoved(SyncMessage channelItem, UserData channelKey)
    {
    }

    public void onRetry()
    {
    }

    public void onChannelRemoved(ChannelLoadResult target)
    {
    }

    public void onAuthError(com.android.volley.VolleyError authError)
    {
    }

    public void onOptionsChanged(boolean optionsChanged, ArrayList<Integer> empty)
    {
    }

    public void onFinish()
    {
    }

    public void onItemUpdated(SyncMessage channelItem, UserData channelKey)
    {
    }

    public void onClear()
    {
    }

    public void onChannelsLoaded(ArrayList<Channel> channels)
    {
    }

    public void onFailure(com.android.volley.VolleyError transactionError)
    {
    }

    public void onTitleChanged(String title)
    {
    }

    public void onRetryError(com.android.volley.VolleyError retryFailure)
    {
    }

    public void onSubtitleChanged(String text)
    {
    }

    public void onNetworkError(com.android.volley.VolleyError error)
    {
    }

    public void onMessage(String message)
    {
    }

    public void onUnknownError(com.android.volley.VolleyError transactionError)
    {
    }

    public void onPairChanged(String title, String label)
    {
    }

    public void onChannelUpdated(Channel channel)
    {
    }

    public void onDismissError(com.android.volley.VolleyError error)
    {
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onLabelChanged(String label)
    {
    }

    /**
     * Receives raw RecyclerView holders, so a subclass can react as rows attach to or detach from
     * the list.
     */
    public void onViewHolderAttached(RecyclerView.ViewHolder viewHolder)
    {
    }

    public void onViewHolderDetached(RecyclerView.ViewHolder viewHolder)
    {
    }

    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    public void onLoadStart()
    {
    }

    public void onLoadEnd()
    {
    }

    public void onContactMenuSelected()
    {
    }
}
