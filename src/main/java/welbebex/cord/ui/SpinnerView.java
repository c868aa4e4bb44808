package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import welbebex.cord.R;
import welbebex.cord.util2.MathUtils;

/*
 *  Circular progress spinner: a filled arc drawn between an outer ring and an inner disc,
 *  with an optional pulsing dot in the middle for pending messages.
 */

public class SpinnerView extends View {
    /**
     * Fixed size that onMeasure reports, 6/5 of the rect given to the constructor and set once
     * there.
     */
    int measuredHeight;
    int measuredWidth;
    int animationState = 0;
    /**
     * Created by startAnimation and cleared by stopAnimation.
     */
    ValueAnimator animator;

    float arcStartAngle = -90;      // start angle of the arc, in degrees (-90 is the top).
    float arcSweepAngle = 0f;       // sweep angle of the arc, in degrees.

    private Paint arcPaint;         // color of the arc and the pulse
    private Paint outerPaint;       // spinner's outer ring color
    private Paint innerPaint;       // spinner's fill

    private RectF arcBounds;        // xywh of the the canvas space for arc to draw in

    private boolean hasPendingMessages = false;
    private float pulseScale;

    /*
     *  SpinnerView is an animated arc to display a clock like progress. It
     *  consists of a frame outline. And pacman like animated arc.
     */
    public SpinnerView(Context context, AttributeSet attrs, Rect r) {
        this(context, attrs, 0, r);
    }

    public SpinnerView(Context context, Rect r) {
        this(context, null, r);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyle, Rect r) {
        super(context, attrs, defStyle);

        // Multiplies before dividing so integer math keeps the 6/5 ratio, e.g. 50 -> 60, while 7
        // -> 8.
        measuredHeight = r.height() * 6 / 5;
        measuredWidth = r.width() * 6 / 5;

        // paint for outer of the arc
        outerPaint = new Paint();
        outerPaint.setColor(getResources().getColor(R.color.top_bar_text_grey));
        outerPaint.setAntiAlias(true);

        // paint for inner of the arc
        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setAntiAlias(true);

        // Covers the whole view, so the arc reaches the outer ring's edge.
        arcBounds = new RectF(
                0,
                0,
                measuredWidth,
                measuredHeight);

        // paint for the arc itself.
        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored; the view is always the constructor-derived size.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas invalidatedRegion) {
        // Draw outer and inner elements.
        invalidatedRegion.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2, outerPaint);

        // Drawn with useCenter=true as a pie wedge; the inner disc drawn next hides its middle,
        // leaving only a ring segment.
        invalidatedRegion.drawArc(arcBounds,
                arcStartAngle,
                arcSweepAngle,
                true,
                arcPaint);

        // Inner disc radius is 72% of half the width, e.g. width 60 -> (int) 21.6 = 21.
        invalidatedRegion.drawCircle(getWidth() / 2, getWidth() / 2, (int) ((getWidth() * 0.72f) / 2), innerPaint);

        // if user has pending messages, display pusle.
        if(hasPendingMessages) {
            // pulseScale starts at 0 and moves toward 1.0 with factor 0.2 on each draw, so the
            // pulse grows only while something keeps invalidating the view.
            pulseScale = MathUtils.lerp(pulseScale, 1.0f, 0.2f);
            // width / 6 is integer division before the scale, e.g. width 60 -> 10 * pulseScale.
            invalidatedRegion.drawCircle(getWidth() / 2, getWidth() / 2, (int) (getWidth() / 6 * pulseScale), arcPaint);
        } else {
            // Keeps shrinking the dot after messages clear and stops drawing it once the scale
            // falls to 0.1 or below.
            if(pulseScale > 0.1f) {
                pulseScale = MathUtils.lerp(pulseScale, 0.0f, 0.2f);
                invalidatedRegion.drawCircle(getWidth() / 2, getWidth() / 2, (int) (getWidth() / 6 * pulseScale), arcPaint);
            }
        }
    }

    public void setHasPendingMessages(boolean bool) {
        this.hasPendingMessages = bool;
    }

    /*
     *  Start spinner animation.
     */
    public void startAnimation() {
        // Repeated calls do nothing. After stopAnimation clears the animator, a later call starts
        // it again.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);

            // Moves the arc according to the current animation state. See SpinnerAnimationListener.
            animator.addUpdateListener(new SpinnerAnimationListener(SpinnerView.this));

            // Listens to the animator's lifecycle events. See SpinnerStateListener.
            animator.addListener(new SpinnerStateListener(SpinnerView.this));

            // Each cycle lasts 600 ms and restarts forever. The interpolator eases the fraction
            // the listener reads.
            animator.setDuration(600);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }


    /*
     *  Stop spinner animation.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // The next update then starts from the growing phase.
        animationState = 0;
    }

    /*
     *  Set color used for the arc and the pulse.
     */
    public void setUserColor(int color) {
        arcPaint.setColor(color);

        // The arc and pulse share arcPaint, so both repaint in the new color.
        invalidate();
    }
}
