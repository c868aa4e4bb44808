/*
 * RecyclerView adapter that shows a list of Channel models and uses each channel's flags as its
 * view type, choosing a divider, an emoji construction view, a search view or a channel row.
 * createChannelViewHolder builds the view for a type. bindViewHolder sets a description that
 * depends on the type, and for channel rows it also sets the channel info and a click listener
 * that reports to the stored ResultListener. The framework overrides at the end only cast and
 * delegate to these two methods.
 */
package welbebex.cord.channels;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.ChannelItemView;
import welbebex.cord.ui.ChannelSearchView;
import welbebex.cord.ui.ConstructionEmojiView;
import welbebex.cord.ui.ViewDimens;

import java.util.ArrayList;
import java.util.Date;

/**
 * The RecyclerView adapter for the channel list.
 */
public class ChannelAdapter extends RecyclerView.Adapter
{
    private Context context;
    private ArrayList<Channel> channels;
    /**
     * Package-private so ChannelClickListener can read it when a row is clicked; while it is null,
     * clicks are ignored.
     */
    ResultListener listener;

    /**
     * Starts with an empty list, so getItemCount returns zero until setChannels is called.
     */
    public ChannelAdapter(Context context)
    {
        channels = new ArrayList<>();
        this.context = context;
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.LayoutParams params;
        ChannelItemView channelView = new ChannelItemView(parent.getContext());
        params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ChannelViewHolder holder;

        // View type 3: plain divider view
        if (viewType == 3)
        {
            View view = new View(context);
            view.setBackgroundColor(Color.WHITE);

            // Heights come from ViewDimens.getCircleUnitWidth() with integer math: for a unit of
            // 90 the divider is 90/3 = 30, the emoji view 90*3/2 = 135 and the search view 90*5/2
            // = 225.
            params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth() / 3);
            view.setLayoutParams(params);
            holder = new ChannelViewHolder(view);
        }
        // View type 6: emoji construction view
        else if (viewType == 6)
        {
            ConstructionEmojiView constructionEmojiView =
                    new ConstructionEmojiView(parent.getContext());
            params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth() *3/2);
            constructionEmojiView.setLayoutParams(params);
            holder = new ChannelViewHolder(constructionEmojiView);
        }
        // View type 5: search view
        else if (viewType == 5)
        {
            ChannelSearchView channelSearchView =
                    new ChannelSearchView(parent.getContext());
            params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth()*5/2);
            channelSearchView.setLayoutParams(params);
            holder = new ChannelViewHolder(channelSearchView);
        }
        // Any other view type: regular channel item
        else
        {
            // Here params still holds MATCH_PARENT by WRAP_CONTENT, which the call after this
            // branch applies to the row view.
            holder = new ChannelViewHolder(channelView);
        }

        channelView.setLayoutParams(params);
        return holder;
    }

    public void bindViewHolder(ChannelViewHolder holder, int position)
    {
        // The Channel from the list is changed in place, so the description set below stays on the
        // model after binding.
        Channel channelModel = channels.get(position);
        // Types 1, 2 and 4 get their text from string resources, types 3, 5 and 6 get an empty
        // description, and any other type keeps its existing one.
        switch (getItemViewType(position))
        {
            case 1:
                channelModel.setDescription(holder.getChannelView().getResources().
                        getString(R.string.label_best_of_the_past));
                break;

            case 2:
                channelModel.setDescription(holder.getChannelView().getResources().
                        getString(R.string.inst_join_channel));
                break;

            case 3:
                channelModel.setDescription("");
                break;

            case 4:
                new Date();
                channelModel.
                        setDescription(context.getResources().getString(R.string.label_today));
                break;

            case 5:
                channelModel.setDescription("");
                break;

            case 6:
                channelModel.setDescription("");
                break;

            default:
                break;
        }


        // Only channel item views get the channel info and a click listener
        if (holder.getChannelView() != null)
        {
            holder.getChannelView().setChannelInfo(channelModel);
            // A new listener is attached on each bind; at click time it skips holders with no
            // adapter position and sends the view's current channel info.
            holder.getChannelView().getChannelLabel().
                    setOnClickListener(new ChannelClickListener( this, holder));
        }
    }

    public void attachViewHolder(ChannelViewHolder holder)
    {
        // Must call super: the onViewRecycled override calls this method, so an unqualified call
        // would recurse without end.
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount()
    {
        return channels.size();
    }

    public void setChannels(ArrayList<Channel> channels)
    {
        // The given list is stored by reference, not copied, and notifyDataSetChanged makes every
        // visible row rebind.
        this.channels = channels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The flags serve as the view type, so they must match what createChannelViewHolder expects.
        Channel channel = channels.get(position);
        return channel.getFlags();
    }

    public void setListener(ResultListener listener)
    {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // Every branch of createChannelViewHolder returns a ChannelViewHolder, which is why the
        // casts in the recycle and bind overrides succeed.
        return createChannelViewHolder(viewGroup,i);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder)
    {
        attachViewHolder((ChannelViewHolder)viewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        bindViewHolder((ChannelViewHolder)viewHolder,i);
    }
}
