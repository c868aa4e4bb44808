/*
 * Draws a coloured button with a white label, an optional icon and a shadow along the top edge.
 * The icon and label are either centred or, after setIconLeftAligned, placed left to right, with
 * onMeasure limiting the label width to the space onLayout leaves for it. The icon and text colour
 * setters also set a 20%-alpha overlay colour that onDraw paints over the whole button while it is
 * pressed.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class SquareButton extends FrameLayout {
    private Bitmap iconBitmap;
    private ImageView iconView;
    private TextView labelView;
    private boolean tinted = false;
    private int buttonColor;
    private Paint pressedPaint;
    private CircularProgressView overlayView;
    private Paint dividerPaint;
    private boolean showDivider = false;
    private boolean iconLeftAligned = false;
    private boolean shadowAtTop = true;
    private ShadowView shadowView;


    /**
     * The shadow is hidden with GONE when false, and onLayout positions it only while this flag is
     * true.
     */
    public void setHasHorizontalShadowAtTop(boolean shadowAtTop)
    {
        this.shadowAtTop = shadowAtTop;

        if (shadowAtTop)
        {
            shadowView.setVisibility(View.VISIBLE);
        }
        else
        {
            shadowView.setVisibility(View.GONE);
        }

        requestLayout();
    }


    public SquareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        labelView = new TextView(context);
        labelView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        labelView.setTextAppearance(context, R.style.MediumText);
        labelView.setGravity(Gravity.CENTER);
        FontUtils.applyTypeface(labelView);
        addView(labelView);

        labelView.setTextColor(Color.WHITE);
        // At construction tinted is false and buttonColor is 0, so the background starts as colour
        // 0, fully transparent, until setButtonColor is called.
        setBackgroundColor(tinted ? BitmapUtils.darkenColor(buttonColor) : buttonColor);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        FontUtils.wrapContent(iconView);
        addView(iconView);
        pressedPaint = new Paint();
        // An alpha of 51 out of 255 is 20%. setIcon and setTextColor later replace the whole
        // colour with one whose alpha is 0x33, the same value.
        pressedPaint.setAlpha(51);
        shadowView = new ShadowView(context);
        addView(shadowView);
        shadowView.setVisibility(View.VISIBLE);

    }

    public SquareButton(Context context) {
        this(context, null);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays out the children first; the code below then repositions the icon and label
        // using the sizes they already have.
        super.onLayout(changed, l, t, r, b);

        int margin = getWidth() / 14;
        int imageMargin = getWidth() / 8;

        // In left-aligned mode the icon is centred on x = width/8 and the label starts width/14
        // past the icon's right edge. Example: width 280 and a 40 px icon give an icon at 15 to 55
        // and a label starting at 75.
        if (iconLeftAligned && iconBitmap != null)
        {
            int x = imageMargin - iconView.getWidth()/2;
            int y = (getHeight() - iconView.getHeight()) / 2;
            iconView.layout(x, y, x + iconView.getWidth(), y + iconView.getHeight());

            if (overlayView != null) {
                x = imageMargin - iconView.getWidth()/2;
                y = (getHeight() - iconView.getHeight()) / 2;
                overlayView.layout(x, y, x + overlayView.getWidth(), y + overlayView.getHeight());
            }

            int calculatedMargin = margin + (x + iconView.getWidth());
            x = calculatedMargin;
            y = (getHeight() - labelView.getHeight()) / 2;
            labelView.layout(x, y, x + labelView.getWidth(), y + labelView.getHeight());
        }
        else
        {
            int x = (getWidth() - iconView.getWidth()) / 2;
            int y = (getHeight() - iconView.getHeight()) / 2;
            iconView.layout(x, y, x + iconView.getWidth(), y + iconView.getHeight());
            x = (getWidth() - labelView.getWidth()) / 2;
            y = (getHeight() - labelView.getHeight()) / 2;
            labelView.layout(x, y, x + labelView.getWidth(), y + labelView.getHeight());
        }

        if (shadowAtTop) {
            shadowView.layout(0, 0, getWidth(), shadowView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);

        // Reserves the same space onLayout uses, plus a right margin. For w = 280 and a 40 px
        // icon: 35 − 20 + 40 + 40 = 95, so the label may be up to 185 wide and ends at 260, 20 px
        // (w/14) short of the edge.
        if (iconLeftAligned) {
            int margin = w / 8;
            margin -= iconView.getMeasuredWidth() / 2;
            int margin2 = w / 14;
            margin2 *= 2;

            margin += iconView.getMeasuredWidth() + margin2;
            int max = w - margin;
            labelView.setMaxWidth(max);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setButtonColor(int color)
    {
        buttonColor = color;
        setBackgroundColor(color);
    }

    /**
     * The background becomes the darkened buttonColor whatever the argument; tinted is only
     * stored.
     */
    public void setHasTint(boolean tinted) {
        this.tinted = tinted;

        setBackgroundColor(BitmapUtils.darkenColor(buttonColor));
    }

    /**
     * The given colour is used as the background directly and buttonColor is left unchanged.
     */
    public void setTintedColor(boolean tinted, int color) {
        this.tinted = tinted;
        setBackgroundColor(color);
    }

    public void setIcon(Bitmap bitmap, int color) {
        iconBitmap = bitmap;
        iconView.setImageBitmap(iconBitmap);
        // Keeping the RGB bits and forcing the alpha to 0x33 turns, for example, 0xFFFF0000 into
        // 0x33FF0000, a 20%-opaque red overlay.
        pressedPaint.setColor(color & 0x33FFFFFF);
    }

    /**
     * Invalidating redraws the button, so the pressed overlay in onDraw appears and disappears
     * with the press.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    public void setIconLeftAligned(boolean aligned)
    {
        iconLeftAligned = aligned;
        labelView.setGravity(Gravity.NO_GRAVITY);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showDivider)
        {
            canvas.drawLine(0f, 0f, getWidth(), 0f, dividerPaint);
        }

        if (isPressed()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), pressedPaint);
        }
    }

    public void setText(String key) {
        labelView.setText(key);
    }

    public void setTextAndColor(String key, int color) {
        labelView.setText(key);
        setTextColor(color);
    }

    /**
     * The pressed overlay takes this text colour at 20% alpha, replacing any overlay colour set by
     * setIcon.
     */
    public void setTextColor(int color)
    {
        labelView.setTextColor(color);
        pressedPaint.setColor(color & 0x33FFFFFF);
    }
}
