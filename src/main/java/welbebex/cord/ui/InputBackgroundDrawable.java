/*
 * Paints the drawable's bounds as one anti-aliased rounded rectangle. Colour, alpha and colour
 * filter all go to the same Paint, and each change calls invalidateSelf so the host redraws.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import welbebex.cord.R;

/**
 * The rounded background of a text input, filled with one colour.
 */
public class InputBackgroundDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;

    public InputBackgroundDrawable(Context context) {
        // The corner radius is four times the dp_spacing dimension and is fixed once the drawable
        // is built.
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_spacing) * 4;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The one RectF is reused on every draw instead of being allocated, and it is reset to the
        // current bounds each time.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave the corners of the bounds
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
