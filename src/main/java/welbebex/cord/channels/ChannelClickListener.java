package welbebex.cord.channels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import welbebex.cord.ui.ChannelItemView;

/**
 * The click listener that forwards the clicked channel to the adapter's listener.
 */
class ChannelClickListener implements View.OnClickListener
{
    /** The adapter that owns the view holder */
    final ChannelAdapter adapter;

    /** The holder containing this listener. */
    final ChannelViewHolder holder;

    ChannelClickListener(ChannelAdapter adapter, ChannelViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks on a holder that no longer has an adapter position, or while no listener is set,
        // are ignored.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION &&
                adapter.listener != null)
        {
            ChannelItemView channelItemView = holder.getChannelView();
            // Passes the channel stored in the view, which was set on the last bind.
            adapter.listener.onChannel(channelItemView.getChannelInfo());
        }
    }
}
