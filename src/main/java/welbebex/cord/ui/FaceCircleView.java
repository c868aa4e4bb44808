/*
 * Shows a circular profile-photo slot. The glow bitmap built in the constructor fixes the view's
 * measured size, and onDraw paints that glow, then either the cropped photo scaled into the circle
 * bounds or a white placeholder disc. setCircleFaceBitmap switches between the two and hides or
 * shows the centered add-photo label to match.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class FaceCircleView extends FrameLayout {
    /**
     * Despite the name, this holds the glow background, not the photo; onMeasure and onDraw read
     * its size.
     */
    public Bitmap faceBitmap;
    private Bitmap circleFaceBitmap;
    private Rect faceBounds;
    private Paint placeholderPaint;
    private int circleDiameter;
    private TextView addPhotoLabel;
    
    public FaceCircleView(Context context) {
        this(context, null);
    }

    public FaceCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int margin = ViewDimens.getCircleGap();

        int glowColor = getResources().getColor(R.color.settings_grey);
        int circleDiameter = (int) (ViewDimens.getCircleUnitWidth() * 2);
        faceBitmap = BitmapUtils.createGlowBitmap(glowColor, margin, circleDiameter);

        this.circleDiameter = circleDiameter;

        placeholderPaint = new Paint();
        placeholderPaint.setAntiAlias(true);
        placeholderPaint.setColor(Color.WHITE);

        // One pixel larger than the circle on every side, from margin-1 to margin+diameter+1, so
        // the photo covers the circle plus a one-pixel rim.
        faceBounds = new Rect(margin - 1, margin - 1, margin + this.circleDiameter + 1, margin + this.circleDiameter + 1);

        setWillNotDraw(false);

        // Setup 'add photo' label.
        addPhotoLabel = new TextView(context);
        addPhotoLabel.setMaxWidth(this.circleDiameter);
        FontUtils.wrapContent(addPhotoLabel);
        addPhotoLabel.setTextAppearance(context, R.style.SmallText);
        addPhotoLabel.setGravity(Gravity.CENTER);
        addPhotoLabel.setTextColor(getResources().getColor(R.color.settings_grey));
        FontUtils.applyTypeface(addPhotoLabel);
        addPhotoLabel.setText(R.string.instr_add_photo);
        addView(addPhotoLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view always takes exactly the glow bitmap's size, whatever the parent asks;
        // super.onMeasure still runs so the label gets measured.
        setMeasuredDimension(faceBitmap.getWidth(), faceBitmap.getHeight());
    }

    @Override
    public void addOnLayoutChangeListener(View.OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (faceBitmap != null) {
            canvas.drawBitmap(faceBitmap, 0, 0, null);
        }

        if (circleFaceBitmap != null) {
            canvas.drawBitmap(circleFaceBitmap, null, faceBounds, null);
        } else {
            // The placeholder radius is diameter/2 + 1, which matches the one-pixel rim of
            // faceBounds.
            canvas.drawCircle(faceBitmap.getWidth() / 2, faceBitmap.getHeight() / 2, circleDiameter / 2 + 1, placeholderPaint);
        }
    }

    public boolean hasCircleFace() {
        return circleFaceBitmap != null;
    }

    public void setCircleFaceBitmap(Bitmap faceBitmap) {
        if (faceBitmap != null) {
            // The photo is cropped to the circle diameter and then scaled into faceBounds in
            // onDraw; passing null brings back the placeholder and the label.
            circleFaceBitmap = BitmapUtils.cropToCircle(faceBitmap, (int) (ViewDimens.getCircleUnitWidth() * 2));
            addPhotoLabel.setVisibility(View.INVISIBLE);
        } else {
            circleFaceBitmap = null;
            addPhotoLabel.setVisibility(View.VISIBLE);
        }

        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // After FrameLayout's own pass, the label is re-centered on the view instead of staying at
        // the default top-left position.
        int labelLeft = (this.getWidth() - addPhotoLabel.getWidth()) / 2;
        int labelTop  = (this.getHeight() - addPhotoLabel.getHeight()) / 2;

        addPhotoLabel.layout(labelLeft, labelTop,
                labelLeft + addPhotoLabel.getWidth(),
                labelTop + addPhotoLabel.getHeight());
    }
}
