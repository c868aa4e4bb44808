/*
 * A row one circle unit high with a grey single-line label on the left and an image on the right.
 * onMeasure fixes the height. onLayout centres both children vertically, places the label one
 * sixteenth of the width from the left edge and puts the image against the right edge. The
 * constructor creates both public child views, so the setters work right after construction.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class ArchiveRow extends DividedFrameLayout {
    public ArchiveRow(Context context) {
        this(context, null);
    }

    public ArchiveRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArchiveRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelView = new TextView(context);
        labelView.setTextAppearance(context, R.style.SmallText);
        labelView.setSingleLine();
        labelView.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.wrapContent(labelView);
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.fillScreen(imageView);
        addView(labelView);
        addView(imageView);
    }

    public void loadIcon(int iconResId, int colorResId) {
        // Both arguments are resource ids. BitmapUtils decodes the icon tinted with the colour
        // resource before it is shown.
        Bitmap icon = BitmapUtils.decodeResourceTintedColor(getResources(), iconResId, colorResId);
        imageView.setImageBitmap(icon);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
    public void setImageViewOnClickListener(View.OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
    }
    public void setLabel(String text) {
        labelView.setText(text);
    }
    public void setLabelTextColor(int color) {
        labelView.setTextColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced, with an exact circle unit. The width spec from the
        // parent passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(ViewDimens.getCircleUnitWidth(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // With a width of 320 the gap is 20. With a height of 100 and a label 40 high, the label's
        // top is at 30.
        int gap = getWidth() / 16;
        int labelTop = (getHeight() - labelView.getHeight()) / 2;
        labelView.layout(gap, labelTop, gap + labelView.getWidth(), labelTop + labelView.getHeight());

        // Unlike the label, the image gets no side gap and sits against the right edge.
        int iconLeft = getWidth() - imageView.getWidth();
        int iconTop = (getHeight() - imageView.getHeight()) / 2;
        imageView.layout(iconLeft, iconTop, iconLeft + imageView.getWidth(), iconTop + imageView.getHeight());
    }

    /**
     * These fields are declared after the methods but are assigned in the constructor before any
     * method can use them.
     */
    public TextView labelView;
    public ImageView imageView;
}
