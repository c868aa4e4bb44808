/*
 * Draws a channel as a rounded pill, colored from the channel id, with a blurred shadow drawn
 * beneath it, in one of two styles. In normal style, onMeasure sizes the view to the name's width
 * plus fixed spacing, and onDraw paints the name centered on the pill. In daily style, the view
 * takes the parent's width and a height of three circle units, and a child TextView shows the
 * name. Every measure pass recomputes the pill bounds and rebuilds the shadow bitmap, and onDraw
 * relies on both.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.channels.Channel;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

/**
 * Custom view for a channel label.
 *
 */
public class ChannelLabelView extends FrameLayout {

    /**
     * The Channel to display in the label.
     */
    private Channel channelInfo;

    /**
     * Paint for the label text.
     */
    private TextPaint textPaint;

    /**
     * The background paint for the label.
     */
    private Paint backgroundPaint;

    /**
     * Bounds of the text from the paint.
     */
    private Rect textRect;

    /**
     * The pill rectangle in view coordinates, set in onMeasure and used both by onDraw and by the
     * shadow bitmap.
     */
    private RectF textBounds = new RectF();

    /**
     * Shadow bitmap for the label.
     */
    Bitmap shadowBitmap = null;

    private boolean isDailyChannel = false;

    ArrayList<Integer> numbers = new ArrayList<Integer>();

    /**
     * Label shown for daily channels.
     */
    private TextView dailyLabel;

    private final int textSize;

    /**
     * Horizontal space added to the measured text width.
     */
    private int spacing;

    private final int padding;

    /**
     * Blur radius of the shadow.
     */
    private final int shadowRadius;

    /**
     * The y offset for the shadow.
     */
    private final int shadowOffset;

    /**
     * Four paddings, used as the corner radius for both the pill and its shadow.
     */
    private int cornerRadius;

    private Paint shadowPaint;


    public ChannelLabelView(final Context context) {
        this(context, null);
    }

    public ChannelLabelView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ChannelLabelView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.RED);
        backgroundPaint.setTextAlign(Paint.Align.CENTER);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        FontUtils.applyPaintTypeface(context, textPaint);
        textSize = FontUtils.mediumTextSize(context);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textRect = new Rect();

        // The blur radius is half the circle gap, and the shadow's downward shift is a quarter of
        // that. For example, a gap of 32 gives a radius of 16 and an offset of 4.
        shadowRadius = ViewDimens.getCircleGap() / 2;
        shadowOffset = shadowRadius / 4;

        padding = getResources().getDimensionPixelSize(R.dimen.dp_spacing);
        cornerRadius = padding * 4;

        // FrameLayout skips onDraw by default. This makes the pill drawing run.
        setWillNotDraw(false);

        // Set up the label used for daily channels.
        dailyLabel = new TextView(context);
        FontUtils.wrapContent(dailyLabel);
        dailyLabel.setTextAppearance(context, R.style.LargerText);
        dailyLabel.setGravity(Gravity.CENTER);
        FontUtils.applyTypeface(dailyLabel);
        dailyLabel.setTextColor(Color.WHITE);
        dailyLabel.setVisibility(GONE);
        addView(dailyLabel);
    }

    /**
     * Sets the view's Channel and its background color.
     */
    public void setChannelInfo(final Channel channelInfo) {
        this.channelInfo = channelInfo;
        if (channelInfo != null) {
            // The pill color comes from the channel id through BitmapUtils.parseColor, not from
            // the channel's color.
            final int actualColor = BitmapUtils.parseColor(channelInfo.getId());
            backgroundPaint.setColor(actualColor);
            // The pill's width depends on the channel name, so a new measure pass is needed.
            requestLayout();
        }
    }

    /**
     * Creates the shadow bitmap.
     */
    private Bitmap createShadowBitmap(final int width, final int height) {
        // Builds a bitmap of the given size holding the pill shape drawn with an outer blur, so
        // only the halo around the shape is colored. It reads textBounds, so it must run after
        // onMeasure has set them.
        final int shadowColor = getResources().getColor(R.color.small_mic_shadow);
        final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setMaskFilter(blurMaskFilter);
        shadowPaint.setColor(shadowColor);
        final Bitmap shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(shadowBitmap);

        RectF localTextBounds = new RectF();
        localTextBounds.set(textBounds);
        // Shrinks the shape by twice the shadow offset on every side to keep the halo close to the
        // pill's edge. For example, an offset of 4 trims 8 px from each side.
        localTextBounds.inset(shadowOffset * 2, shadowOffset * 2);

        canvas.drawRoundRect(localTextBounds, cornerRadius, cornerRadius, shadowPaint);
        return shadowBitmap;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (channelInfo != null) {
            if (!isDailyChannel) {
                // Resets the size because the daily branch of onDraw leaves textPaint at the large
                // text size.
                textPaint.setTextSize(textSize);
                final int textWidth = (int) textPaint.measureText(channelInfo.getName());

                // In normal style the width is the text width plus 28 paddings, and the height is
                // 1.75 text sizes plus 2.5 shadow radii. For example, a 200 px name, padding 4,
                // size 40 and radius 16 give 312 by 110.
                this.spacing = padding * 28;
                final float circleHeight = textSize * 1.75F + (float) shadowRadius * 2.5F;
                // The pill is inset four paddings on the left and right and two thirds of a shadow
                // radius (integer) at the top and bottom, leaving room for the blur.
                textBounds.set(padding * 4, shadowRadius * 2 / 3, textWidth + spacing - padding * 4, circleHeight - shadowRadius * 2 / 3);
                shadowBitmap = createShadowBitmap(textWidth + spacing, (int) circleHeight);
                int widthSpec = MeasureSpec.makeMeasureSpec(textWidth + spacing, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec((int) circleHeight, MeasureSpec.EXACTLY);
                // Publishes the pill height to ViewDimens as a shared offset.
                ViewDimens.setFullScreenOffset((int) circleHeight);

                // Uses exact specs, so the parent's constraints do not limit the pill's size in
                // this style.
                super.onMeasure(widthSpec, heightSpec);
            } else {
                // In daily style the height is three circle unit widths and the width comes from
                // the parent spec. The daily text is capped at 70% of the available width.
                final float circleHeight = (float) ViewDimens.getCircleUnitWidth() * 3F;

                dailyLabel.setMaxWidth(MeasureSpec.getSize(widthMeasureSpec) * 7 / 10);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) circleHeight, MeasureSpec.EXACTLY));

                // Computed after super.onMeasure because the pill runs from 10% to 90% of the
                // measured width.
                textBounds.set(getMeasuredWidth() * .1F, shadowRadius * 2 / 3, getMeasuredWidth() * .9F, circleHeight - shadowRadius * 2 / 3);
                shadowBitmap = createShadowBitmap(getMeasuredWidth(), (int) circleHeight);
                textRect.set((int) (getMeasuredWidth() * .2F), shadowRadius * 2 / 3, (int) (getMeasuredWidth() * .8F), (int) (circleHeight - shadowRadius * 2 / 3));
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        if (channelInfo != null)
        {
            if (!isDailyChannel)
            {
                // Measures the name's glyph bounds so the baseline can be shifted by their center.
                // This puts the text's visual middle at the view's middle.
                textPaint.getTextBounds(channelInfo.getName(), 0, channelInfo.getName().length(), textRect);
                if (shadowBitmap != null)
                {
                    // The shadow is drawn first and shifted down by shadowOffset, so the pill
                    // covers everything but the halo.
                    canvas.drawBitmap(shadowBitmap, 0, shadowOffset, null);
                }
                canvas.drawRoundRect(textBounds, cornerRadius, cornerRadius, backgroundPaint);
                canvas.drawText(channelInfo.getName(), getMeasuredWidth() / 2, getMeasuredHeight() / 2 - textRect.exactCenterY(), textPaint);

            } else
            {
                // Daily style draws only the shadow and the pill, because dailyLabel shows the
                // name. The larger size set here stays on textPaint until onMeasure resets it.
                textPaint.setTextSize(FontUtils.largeTextSize(getContext()));
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.getTextBounds(channelInfo.getName(), 0, channelInfo.getName().length(), textRect);
                if (shadowBitmap != null)
                {
                    canvas.drawBitmap(shadowBitmap, 0, shadowOffset, null);
                }
                canvas.drawRoundRect(textBounds, cornerRadius, cornerRadius, backgroundPaint);
            }
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Centers dailyLabel in both styles. It is only visible in daily style.
        int yOffset = (getHeight() - dailyLabel.getMeasuredHeight()) / 2;
        int xOffset = (getWidth() - dailyLabel.getMeasuredWidth()) / 2;

        FontUtils.layoutAt(dailyLabel, xOffset, yOffset);
    }

    public Channel getChannelInfo()
    {
        return channelInfo;
    }

    public void setIsDailyChannel(boolean isDaily)
    {
        // Only invalidates, so the new style is measured on the next layout pass. The daily text
        // is copied from the current channel, so setChannelInfo should be called first, as
        // ChannelItemView does.
        this.isDailyChannel = isDaily;

        if (isDaily)
        {
            dailyLabel.setVisibility(VISIBLE);

            if (channelInfo != null) {
                dailyLabel.setText(channelInfo.getName());
            }
        } else
        {
            dailyLabel.setVisibility(GONE);
        }
        invalidate();
    }
}
