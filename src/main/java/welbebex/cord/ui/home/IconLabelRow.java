/*
 * A DividedFrameLayout row with a grey single-line label on the left and a centered image on the
 * right. The constructor builds both children, onMeasure forces the row height to a fixed unit,
 * and onLayout repositions the children after the normal FrameLayout pass. The icon can be set
 * from a tinted resource or from a ready bitmap. Pressing swaps the background between two
 * resource colors.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

/**
 * Row with a text label on the left and an icon on the right.
 */
public class IconLabelRow extends DividedFrameLayout {

    public TextView label;
    public ImageView icon;

    public IconLabelRow(Context context) {
        this(context, null);
    }

    public IconLabelRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconLabelRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        label = new TextView(context);
        label.setTextAppearance(context, R.style.SmallText);
        label.setSingleLine();
        label.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(label);

        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.fillScreen(icon);

        addView(label);
        addView(icon);
    }

    public void loadIcon(int resId, int tintedColor) {
        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), resId,
                tintedColor);
        icon.setImageBitmap(bitmap);
    }

    public void setImageBitmap(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setLabelTextColor(int color) {
        label.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent as usual, but the height spec is replaced with an exact
        // size, so every row has the same height regardless of its content or layout params.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The FrameLayout pass runs first so children have measured sizes; the calls below then
        // override where they sit.
        super.onLayout(changed, left, top, right, bottom);

        // Place label.
        final int labelLeft = getWidth() / 16;
        // Centers vertically: with a 120-pixel row and a 40-pixel label, the top is (120 - 40) / 2
        // = 40; labelLeft above is one sixteenth of the width, e.g. 20 for a 320-pixel row.
        final int labelTop = (getHeight() - label.getHeight()) / 2;
        label.layout(labelLeft, labelTop, labelLeft + label.getWidth(), labelTop
                + label.getHeight());

        // Place ImageView.
        int iconLeft = getWidth() - icon.getWidth();
        // The icon is flush with the right edge and centered vertically the same way as the label.
        int iconTop = (getHeight() - icon.getHeight()) / 2;
        icon.layout(iconLeft, iconTop, iconLeft + icon.getWidth(), iconTop + icon.getHeight());
    }
    
    @Override
    public void setPressed(boolean down) {
    	super.setPressed(down);
    	// Every press state change replaces the background, so a background color set earlier by a
    	// caller is lost after the first press and release.
    	if (down) {
    		 setBackgroundColor(getResources().getColor(R.color.top_bar_text_grey));
    	} else {
    		 setBackgroundColor(getResources().getColor(R.color.window_bg_color));
    	}
    }
}
