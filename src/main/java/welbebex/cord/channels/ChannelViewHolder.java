package welbebex.cord.channels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import welbebex.cord.ui.ChannelItemView;
import welbebex.cord.ui.ChannelSearchView;
import welbebex.cord.ui.ConstructionEmojiView;

/**
 * The view holder for the channel list.
 */
public class ChannelViewHolder extends RecyclerView.ViewHolder
{
    private ChannelItemView channelView;
    private ChannelSearchView labelView;
    private ConstructionEmojiView listView;
    private View rootView;

    public ChannelViewHolder(View itemView)
    {
        // Exactly one field is set, chosen by the view's runtime type; any other view is kept as
        // the root view.
        super(itemView);

        // If this is a channel item
        if (itemView instanceof ChannelItemView)
        {
            this.channelView = (ChannelItemView) itemView;
        }
        // If this is a search view
        else if (itemView instanceof ChannelSearchView)
        {
            this.labelView = (ChannelSearchView) itemView;
        }
        // If this is an emoji construction view
        else if (itemView instanceof ConstructionEmojiView)
        {
            this.listView = (ConstructionEmojiView) itemView;
        }
        else
        {
            this.rootView = itemView;
        }
    }

    /**
     * Returns null unless the holder wraps a channel item view, and callers check for that.
     */
    public ChannelItemView getChannelView()
    {
        return channelView;
    }
}
