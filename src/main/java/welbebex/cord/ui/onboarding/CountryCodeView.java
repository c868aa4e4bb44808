/*
 * Boxed country-code selector. This FrameLayout centers one TextView and draws, in the text's
 * color, a stroked border around its whole area and a right-pointing chevron near the right edge.
 * Callers set the code through getCountryText and the shared color through setTextColor.
 */
package welbebex.cord.ui.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

public class CountryCodeView extends FrameLayout {

    private TextView countryText;
    private Paint backgroundPaint;
    private Paint chevronPaint;
    /**
     * Holds two line segments as x0,y0,x1,y1 groups and is reused on every draw.
     */
    private float[] linePoints = new float[8];

    public CountryCodeView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        countryText = new TextView(context);
        countryText.setTextAppearance(context, R.style.LargeText);
        FontUtils.wrapContent(countryText);
        FontUtils.applyTypeface(countryText);
        addView(countryText);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A FrameLayout skips onDraw unless this flag is cleared, so without it the border and
        // chevron would not appear.
        setWillNotDraw(false);
        // The border paint keeps the default stroke width of 0, which Android draws as a one-pixel
        // hairline.
        backgroundPaint.setStyle(Paint.Style.STROKE);

        chevronPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chevronPaint.setStyle(Paint.Style.STROKE);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        chevronPaint.setStrokeJoin(Paint.Join.MITER);
        chevronPaint.setStrokeCap(Paint.Cap.SQUARE);
        // Two density-independent pixels, e.g. 6 px at density 3.
        chevronPaint.setStrokeWidth(2 * metrics.density);

    }

    public CountryCodeView(Context context) {
        this(context, null);
    }

    public CountryCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView getCountryText() {
        return countryText;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0,0,canvas.getWidth(),canvas.getHeight(), backgroundPaint);

        // Each chevron arm spans lineHeight vertically, and the tip sits lineRightMargin from the
        // right edge. E.g. for 400 by 80: lineHeight 10 and margin 20 give lines (370,30)-(380,40)
        // and (380,40)-(370,50).
        int halfHeightCenter = canvas.getHeight() / 2;
        int lineHeight = canvas.getHeight() / 8;
        int lineRightMargin = lineHeight * 2;

        /*
        * these points move the center of the chevron into the vertical
        * center of the canvas
        * */
        linePoints[0] = canvas.getWidth() - lineHeight - lineRightMargin;
        linePoints[1] = halfHeightCenter - lineHeight;
        linePoints[2] = canvas.getWidth() - lineRightMargin;
        linePoints[3] = halfHeightCenter;
        linePoints[4] = canvas.getWidth() - lineRightMargin;
        linePoints[5] = halfHeightCenter;
        linePoints[6] = canvas.getWidth() - lineHeight - lineRightMargin;
        linePoints[7] = halfHeightCenter + lineHeight;
        canvas.drawLines(linePoints, chevronPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Centers the text using its measured size; no other child is laid out.
        int countryCenterX = (getWidth() - countryText.getMeasuredWidth())/2;
        int countryCenterY = (getHeight() - countryText.getMeasuredHeight())/2;

        countryText.layout(countryCenterX, countryCenterY,
                countryCenterX + countryText.getMeasuredWidth(), countryCenterY + countryText.getMeasuredHeight());
    }

    /**
     * Text, border and chevron share one color. Until this is called, both paints draw in Paint's
     * default black.
     */
    public void setTextColor(int color) {
        countryText.setTextColor(color);
        backgroundPaint.setColor(color);
        chevronPaint.setColor(color);
    }

}
