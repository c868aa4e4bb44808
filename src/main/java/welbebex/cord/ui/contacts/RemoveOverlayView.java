/*
 * Shows a centered white "remove" label and paints a translucent white wash over the whole frame
 * while pressed. setPressed redraws, so the wash follows the touch state.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

public class RemoveOverlayView extends FrameLayout {
    private TextView label;
    private Paint overlayPaint;

    public RemoveOverlayView(Context context) {
        this(context, null);
    }

    public RemoveOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoveOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        label = new TextView(context);
        FontUtils.wrapContent(label);
        label.setTextAppearance(context, R.style.MediumText);
        label.setTextColor(Color.WHITE);
        label.setText(R.string.remove);

        addView(label);

        overlayPaint = new Paint();
        // translucent white
        overlayPaint.setColor(0x33FFFFFF);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // invalidate makes onDraw run again so the overlay matches the new pressed state.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The label is re-centered after FrameLayout's own layout, using its laid-out size. A
        // 300-wide view with a 100-wide label gives left 100, and integer division drops any odd
        // leftover pixel.
        l = (getWidth() - label.getWidth()) / 2;
        t = (getHeight() - label.getHeight()) / 2;

        label.layout(l, t, l + label.getWidth(), t + label.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isPressed()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }

}
