/*
 * Shows a single construction emoji image, horizontally centered and half a circle unit below the
 * top. The image is wrapped to its own size and made non-focusable in touch mode. FrameLayout
 * measures and lays it out first, and onLayout then moves it to that spot.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

/**
 * Shows the construction emoji, centered horizontally.
 *
 */
public class ConstructionEmojiView extends FrameLayout {

    public ConstructionEmojiView(final Context context) {
        this(context, null);
    }

    public ConstructionEmojiView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ConstructionEmojiView(final Context context, final AttributeSet attributeSet, final int style) {
        super(context, attributeSet, style);

        imageView = new ImageView(context);
        FontUtils.wrapContent(imageView);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.construction_emoji));

        addView(imageView);
        imageView.setFocusableInTouchMode(false);
    }

    private ImageView imageView;

    @Override
    protected void onLayout(final boolean changed, final int i, final int i1, final int i2,
                            final int bottom)
    {
        super.onLayout(changed, i, i1, i2, bottom);

        // For example, a circle unit width of 120 gives a 60 px top offset, and a 200 px image in
        // a 1080 px view starts at x 440.
        int yOffset = ViewDimens.getCircleUnitWidth() / 2;
        int xOffset = (getWidth() - imageView.getMeasuredWidth()) / 2;
        FontUtils.layoutAt(imageView, xOffset, yOffset);

    }


}
