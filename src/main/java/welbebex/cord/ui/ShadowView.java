package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.R;

/**
 * A thin horizontal shadow that fades from the shadow colour at its top edge to nothing at its
 * bottom edge. It measures to the full width and its own fixed height.
 */
public class ShadowView extends View {

    private final Paint shadowPaint = new Paint();
    private final int shadowHeight;
    private final int shadowColor;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadowHeight = getResources().getDimensionPixelSize(R.dimen.dp_spacing) * 4;
        shadowColor = getResources().getColor(R.color.dialer_shadow_gradient_start);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), shadowHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shadowPaint.setShader(new LinearGradient(0, 0, 0, h, shadowColor, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
    }
}
