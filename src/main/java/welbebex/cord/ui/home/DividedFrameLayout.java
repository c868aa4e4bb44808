/*
 * A FrameLayout that can draw a one-pixel-style line across its top edge once showDivider has been
 * called, used by rows to separate themselves from the row above.
 */
package welbebex.cord.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.R;

public class DividedFrameLayout extends FrameLayout {

    private boolean dividerVisible = false;
    private Paint dividerPaint;

    public DividedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw by default, so without this the divider line would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerVisible) {
            // Draws from (0, 0) to (width, 0), the top edge; dividerPaint is only created in
            // showDivider, and the flag keeps this from running with a null paint.
            canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
        }
    }

    /**
     * Creates the paint lazily and invalidates so the divider appears on the next frame; there is
     * no matching call to hide it again.
     */
    public void showDivider() {
        dividerVisible = true;
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(getResources().getColor(R.color.settings_grey));
        dividerPaint.setStyle(Paint.Style.STROKE);
        invalidate();
    }
}
