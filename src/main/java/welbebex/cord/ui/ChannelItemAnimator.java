/*
 * RecyclerView item animator, with change animations turned off, that tells the channel data
 * controller when each add or remove animation has finished for a holder.
 */
package welbebex.cord.ui;

import welbebex.cord.CordApplication;
import welbebex.cord.channels.ChannelManager;

public class ChannelItemAnimator extends android.support.v7.widget.DefaultItemAnimator
{
    private final ChannelManager channelData;


    public ChannelItemAnimator ()
    {
        // The controller is looked up by name once, at construction, and reused for every
        // callback.
        channelData = (ChannelManager) CordApplication.getController ( "channelDataController" );
        // setSupportsChangeAnimations(false) is passed to the superclass before any animation runs.
        setSupportsChangeAnimations ( false );
    }


    @Override
    public void onAddFinished ( android.support.v7.widget.RecyclerView.ViewHolder viewHolder )
    {
        // The superclass bookkeeping for the finished holder runs before the controller is
        // notified.
        super.onAddFinished ( viewHolder );

        channelData.notifyScrollChanged ( viewHolder );
    }


    @Override
    public void onRemoveFinished ( android.support.v7.widget.RecyclerView.ViewHolder viewHolder )
    {
        super.onRemoveFinished ( viewHolder );

        channelData.notifyScrollEnded ( viewHolder );
    }
}
