/*
 * Displays one channel-list entry in one of two forms. One is a plain text line, optionally topped
 * by a shadow header. The other is a ChannelLabelView pill in normal or daily style.
 * setChannelInfo picks the form from the channel's flags and sets the row background to the
 * channel color. onMeasure sizes the row from whichever form applies, or to a fixed short height
 * for an end-of-section item.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.Channel;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.util2.FontUtils;

/**
 * View for one of the items in the channel list
 */

public class ChannelItemView extends FrameLayout
{

    private TextView textView;

    private final int textSize;

    private final int padding;

    private ChannelManager channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
    private boolean isEndOfSection;

    private ShadowView headerView;

    private ChannelLabelView channelLabel;

    public ChannelItemView(Context context) {
        this(context, null);
    }
    public ChannelItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    public ChannelItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        textView = new TextView(context);
        textView.setTextAppearance(context, R.style.SmallerText);
        textView.setTextColor(getResources().getColor(R.color.listview_selection_color));
        textView.setVisibility(GONE);
        textSize = FontUtils.mediumTextSize(context);
        // Half the circle gap. The text view gets half of this again as left padding, and
        // onMeasure uses it in the row height.
        padding = ViewDimens.getCircleGap() / 2;
        textView.setPadding(padding / 2, 0, 0, 0);

        FontUtils.wrapContent(textView);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView);

        channelLabel = new ChannelLabelView(context);
        addView(channelLabel);

        headerView = new ShadowView(context);
        headerView.setVisibility(GONE);
        addView(headerView);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Leaves one sixteenth of the width as margin on each side. For example, a 960 px width
        // gives 60 px margins and an 840 px text limit.
        int spacing = width / 16;
        final int availableTextWidth = width - (spacing * 2);
        textView.setMaxWidth(availableTextWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int textHeight = textView.getMeasuredHeight();

        // End-of-section rows ignore their content and are exactly two paddings tall.
        if (isEndOfSection) {
            setMeasuredDimension(getMeasuredWidth(), padding * 2);
        } else {
            // Other rows take the larger of the label's height and the text height plus three
            // quarters of the text size plus two paddings. For example, text 40 px tall, text size
            // 32 and padding 10 give 40 + (int)(24 + 20) = 84.
            setMeasuredDimension(getMeasuredWidth(),
                    Math.max(channelLabel.getMeasuredHeight(), textHeight + (int) (textSize * 0.75F + padding * 2)));
        }
    }


    @Override
    protected void onLayout(final boolean changed, final int i, final int i1, final int i2, final int i3)
    {
        super.onLayout(changed, i, i1, i2, i3);
        int yOffset;
        int xOffset;

        headerView.layout(0, 0, getWidth(), headerView.getMeasuredHeight());

        yOffset = 0;
        xOffset = (getWidth() - channelLabel.getMeasuredWidth()) / 2;
        channelLabel.layout(xOffset, yOffset, xOffset + channelLabel.getMeasuredWidth(), yOffset + channelLabel.getMeasuredHeight());


        // Centers the text using the size FrameLayout's own layout pass gave it, not the measured
        // size.
        yOffset = (getHeight() - textView.getHeight()) / 2;
        xOffset = (getWidth() - textView.getWidth()) / 2;

        // Simply layout the title view.
        textView.layout(xOffset, yOffset, xOffset + textView.getWidth(),
                yOffset + textView.getHeight());
    }
    /**
     * Sets the view's Channel object. Determines what to display based on the channel type.
     */
    public void setChannelInfo(Channel channel)
    {
        setBackgroundColor(channel.getColor());
        // Flags 0 and 7 show the label view, and any other value shows plain text. The header
        // appears only for flag 1, so for example flags 3 show text without a header.
        if (channel.getFlags() != 0 && channel.getFlags() != 7)
        {
            channelLabel.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            String displayName = channel.getName();
            textView.setText(displayName);
            if (channel.getFlags() == 1)
            {
                headerView.setVisibility(VISIBLE);
            } else
            {
                headerView.setVisibility(GONE);
            }
        } else if (channel.getFlags() == 7)
        {
            channelLabel.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
            channelLabel.setChannelInfo(channel);
            // Daily style is set after the channel because setIsDailyChannel copies the channel
            // name into the daily label.
            channelLabel.setIsDailyChannel(true);

        } else
        {
            channelLabel.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
            channelLabel.setChannelInfo(channel);
            channelLabel.setIsDailyChannel(false);
        }
    }

    /**
     * Retrieve channel information
     */
    public Channel getChannelInfo() {
        // Returns the channel last passed to the label view. The text branch of setChannelInfo
        // does not pass the channel on.
        return channelLabel != null ? channelLabel.getChannelInfo() : null;
    }

    /**
     * Marks this item as the end of a section, which measures it with a fixed short height.
     */
    public void setIsEndofSection(boolean value) {
        isEndOfSection = value;
    }

    public ChannelLabelView getChannelLabel() {
        return channelLabel;
    }

}
