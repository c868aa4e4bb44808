/*
 * Draws a white circle with a blurred outer shadow and a tinted mic bitmap centred on it, and
 * turns touches into start and stop calls on the dialer pad manager. The view is always square.
 * Its side is one circle unit plus the shadow radius on each side, and onDraw shrinks the circle
 * by that radius so the blur stays inside the bounds. The recording itself lives in the manager;
 * this view only signals press and release.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.util2.BitmapUtils;

/**
 * The small mic of the main screen: a white bubble with a soft shadow and the mic icon in the
 * user's colour, one circle unit across. Holding it records a message, as the tablet's mic button
 * does: the press starts the recording and the release ends it.
 */
public class MicBubbleView extends View {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shadowRadius;
    private Bitmap micBitmap;
    private DialerPadManager dialerPadController =
            (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

    public MicBubbleView(Context context) {
        this(context, null);
    }

    public MicBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Half the circle gap serves both as the blur radius and as the margin left around the
        // circle.
        shadowRadius = ViewDimens.getCircleGap() / 2;
        bubblePaint.setColor(Color.WHITE);
        shadowPaint.setColor(getResources().getColor(R.color.small_mic_shadow));
        // With a zero radius the shadow paint gets no blur, so the shadow circle is drawn exactly
        // under the bubble and hidden by it.
        if (shadowRadius > 0) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
        }
        // The blur needs a software layer to be drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // This is only a default colour; MicFrameLayout calls setUserColor again with the colour
        // controller's value.
        setUserColor(getResources().getColor(R.color.user_color));
    }

    public void setUserColor(int color) {
        // Each call decodes a freshly tinted bitmap from the mic drawable and replaces the
        // previous one.
        micBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.mic, color);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on down keeps the rest of the gesture coming to this view; moves and any
        // other actions fall through to the default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Half alpha marks the pressed state until release or cancel restores full alpha.
                setAlpha(0.5f);
                // true: a recording without a face (DialogNavigator dims the dialer behind it and
                // the recorder starts once the record sound ends).
                dialerPadController.notifyPermissionResult(3, System.currentTimeMillis(), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                // Release and cancel send the same stop call with a zero time, so a gesture that
                // the system cancels still ends the recording.
                dialerPadController.notifyPermissionResult(2, 0L, false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Example: a 100px unit and a 6px shadow radius give a
        // 112px square.
        int size = ViewDimens.getCircleUnitWidth() + shadowRadius * 2;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        // This leaves shadowRadius free on every side for the outer blur. With width 112 and a 6px
        // shadow, the centre is 56 and the circle radius is 50.
        float radius = center - shadowRadius;
        // The shadow circle is drawn first and the bubble on top. The OUTER blur paints only
        // outside the circle's edge, so the bubble hides none of it.
        canvas.drawCircle(center, center, radius, shadowPaint);
        canvas.drawCircle(center, center, radius, bubblePaint);
        if (micBitmap != null) {
            canvas.drawBitmap(micBitmap, center - micBitmap.getWidth() / 2f,
                    center - micBitmap.getHeight() / 2f, null);
        }
    }
}
