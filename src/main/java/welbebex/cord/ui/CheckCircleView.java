/*
 * Draws a small round check badge. setCheckMode picks one of three states and stores a paint color
 * and a tinted check bitmap, and onDraw paints a filled circle with the check centered on it. A
 * quarter of ViewDimens' circle unit width sets both the measured square and the circle's
 * diameter.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;

public class CheckCircleView extends View {
    private int size;
    private int mode;
    private int radius;
    private Bitmap checkBitmap;
    private Paint paint;

    /**
     * These are the mode values setCheckMode handles in its switch.
     */
    final static int MODE_EMPTY = 0;
    final static int MODE_SELECTED_LIGHT_CHECK = 1;
    final static int MODE_SELECTED_TINTED_CHECK = 2;

    public CheckCircleView(Context context) {
        this(context, null);
    }

    public CheckCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        size = ViewDimens.getCircleUnitWidth();
        mode = MODE_EMPTY;
        // This value is the circle's diameter. For a unit width of 200 it is 50, and onDraw draws
        // a circle of radius 25 centered at (25, 25), which fills the 50 by 50 square that
        // onMeasure sets.
        radius = size / 4;

        paint = new Paint();
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Light check pairs a white circle with a check tinted in userColor. Tinted check swaps them,
     * giving a userColor circle with a white check. Empty drops the bitmap, and onDraw skips all
     * drawing in that mode, so the null bitmap is never drawn.
     */
    public void setCheckMode(int mode, int userColor) {
        this.mode = mode;
        Resources resources = getResources();
        switch (this.mode) {
            case MODE_EMPTY:
                paint.setColor(Color.TRANSPARENT);
                checkBitmap = null;
                invalidate();
                break;
            case MODE_SELECTED_LIGHT_CHECK:
                paint.setColor(Color.WHITE);
                checkBitmap = BitmapUtils.decodeResourceTintedColor(resources, R.drawable.check_tiny, userColor);
                invalidate();
                break;
            case MODE_SELECTED_TINTED_CHECK:
                paint.setColor(userColor);
                checkBitmap = BitmapUtils.decodeResourceTintedColor(resources, R.drawable.check_tiny, Color.WHITE);
                invalidate();
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The check bitmap is centered in the same square as the circle. A 20-pixel check in a
        // 50-pixel square lands at (15, 15).
        if (mode != MODE_EMPTY) {
            canvas.drawCircle(radius / 2, radius / 2, radius / 2, paint);
            canvas.drawBitmap(checkBitmap, (radius - checkBitmap.getWidth()) / 2, (radius - checkBitmap.getHeight()) / 2, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Whatever the parent's specs ask, the view reports itself size/4 square.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.EXACTLY));
    }
}
