package welbebex.cord.ui;

import welbebex.cord.CordApplication;
import welbebex.cord.channels.ChannelManager;

/**
 * An item animator that reports to the channel data controller when item animations start and end.
 */
public class ChannelItemAnimator extends android.support.v7.widget.g
{
    private final ChannelManager channelData;


    public ChannelItemAnimator ()
    {
        channelData = (ChannelManager) CordApplication.getController ( "channelDataController" );
        // a(false) is passed to the superclass before any animation runs.
        a ( false );
    }


    @Override
    public void q ( android.support.v7.widget.bm viewHolder )
    {
        // The superclass runs first, then the channel controller is notified.
        super.q ( viewHolder );

        channelData.notifyScrollChanged ( viewHolder );
    }


    @Override
    public void p ( android.support.v7.widget.bm viewHolder )
    {
        super.p ( viewHolder );

        channelData.notifyScrollEnded ( viewHolder );
    }
}
