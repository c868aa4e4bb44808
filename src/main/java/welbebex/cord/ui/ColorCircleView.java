/*
 * Draws one filled colour circle, with a blurred halo behind it while selected. The circle's
 * diameter equals size: half a circle unit on phones and 0.4 of one on tablets. The view measures
 * itself at twice that width and one and a half times that height, whatever the parent offers. The
 * halo is a single bitmap shared by every instance and rendered by the first instance constructed.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;

public class ColorCircleView extends View {
    private int size = ViewDimens.getCircleUnitWidth() / 2;
    private int color;
    private Paint paint;
    private boolean selected = false;
    /**
     * Static, so it is built with the size and blur radius of whichever instance creates it first
     * and is reused by all later ones.
     */
    private static Bitmap shadowBitmap;
    private int blurRadius;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ColorCircleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (CordApplication.isTablet) {
            size = (int)(ViewDimens.getCircleUnitWidth() * 0.4f);
        }
        blurRadius = ViewDimens.getCircleGap() / 2;
            if (shadowBitmap == null)
            {
                shadowBitmap = createShadowBitmap();
            }

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setColorSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        // Ignores both measure specs; for example, size 40 gives an 80 x 60 view.
        setMeasuredDimension(size * 2, (int)(size * 1.5));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected && shadowBitmap != null) {
            // Centres the halo; a 52 px bitmap in an 80 x 60 view lands at offset 14, 4.
            int xOffset = (getWidth() - shadowBitmap.getWidth()) / 2;
            int yOffset = (getHeight() - shadowBitmap.getHeight()) / 2;
            canvas.drawBitmap(shadowBitmap, xOffset, yOffset, null);
        }
        // The radius is size / 2, so the circle's diameter is size.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, size / 2, paint);
    }

    private Bitmap createShadowBitmap()
    {
        int shadowColor = getResources().getColor( R.color.small_mic_shadow  );

        // OUTER keeps only the blur outside the drawn shape, so the halo surrounds the spot where
        // the circle is painted.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter( blurRadius, BlurMaskFilter.Blur.OUTER);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setMaskFilter(blurMaskFilter);
        shadowPaint.setColor(shadowColor);

        // Pads the circle by the blur radius on every side; size 40 and radius 6 give a 52 px
        // square with the circle spanning 6 to 46.
        int shadowBitmapSize = size + blurRadius * 2;

        Bitmap _shadowBitmap = Bitmap.createBitmap(shadowBitmapSize, shadowBitmapSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(_shadowBitmap);
        int margin = (shadowBitmapSize - size) / 2;
        canvas.drawArc(new RectF(margin, margin, margin + size, margin + size), 0, 360, false, shadowPaint);

        return _shadowBitmap;
    }
}
