/*
 * RecyclerView subclass that adds no behavior; the one- and two-argument constructors chain to the
 * three-argument one, passing a null attribute set and a zero default style.
 */
package welbebex.cord.channels;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that holds the channel items.
 */
public class ChannelRecyclerView extends RecyclerView
{
    public ChannelRecyclerView(Context context)
    {
        this(context, null);
    }

    public ChannelRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChannelRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
