/*
 * Draws a cross inside a circle that grows from the center while a tracked point hovers over the
 * view. updateHover tests a point against the view's hit rect and, on each change, enables or
 * disables the faceViewController registry and starts the grow or shrink animation. The animators
 * write progress through the update listeners, which also set the alpha of a companion view passed
 * in. onDraw scales the white circle by progress and draws the cross in the line paint.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import welbebex.cord.CordApplication;
import welbebex.cord.R;

public class SelectionRingView extends View {
    private ChatListenerRegistry controller;
    private int userColor;
    private boolean hovered;
    private int diameter;
    private int crossSize;
    private int crossOffset;
    private int circleRadius;
    float progress;
    ValueAnimator animator;
    Paint linePaint;
    private Paint circlePaint;
    private Rect hitRect;

    public SelectionRingView(Context context) {
        this(context, null);
    }

    public SelectionRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        hitRect = new Rect();
        hovered = false;
        progress = 0f;

        // reset and updateHover use this controller without a null check.
        controller = (ChatListenerRegistry)CordApplication.getController("faceViewController");
        // For a circle unit width of 120 this is 210. crossSize is then 40 and crossOffset 85, so
        // the cross spans from 85 to 125 on both axes.
        diameter = (int)(1.75f * ViewDimens.getCircleUnitWidth());

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(4 * getResources().getDimensionPixelSize(R.dimen.dp_spacing));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.WHITE);

        crossSize = ViewDimens.getCircleUnitWidth() / 3;
        crossOffset = (diameter - crossSize) / 2;
        circleRadius = ViewDimens.getMediumCircleWidth() / 2;
    }

    public void setUserColor(int color) {
        this.userColor = color;
    }

    /**
     * Returns to the idle look at once, with no animation. The running animator is cancelled, the
     * controller disabled and the cross reset to white. The companion view's alpha is left as it
     * was.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        controller.setEnabled(false);
        hovered = false;
        progress = 0f;
        linePaint.setColor(Color.WHITE);
        invalidate();
    }

    /**
     * x and y must be in the parent's coordinates, because getHitRect gives this view's bounds
     * within its parent. The controller and animations change only when the hover state flips;
     * repeat calls in the same state just redraw. Returns whether the point is inside.
     */
    public boolean updateHover(float x, float y, View view) {
        getHitRect(hitRect);
        boolean hovering = hitRect.contains((int)x, (int)y);
        if (hovering != hovered) {
            if (hovering) {
                controller.setEnabled(true);
                animateIn(view);
            } else {
                controller.setEnabled(false);
                animateOut(view);
            }
        }
        hovered = hovering;
        invalidate();

        return hovered;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the view is always diameter square.
        setMeasuredDimension(diameter, diameter);
    }

    /**
     * Starts from the current progress, so a reversal continues from where the ring is. The
     * duration scales with the distance left: 175 ms from 0, 70 ms from 0.6. The cross switches to
     * the user color at the start.
     */
    private void animateIn(View view) {
        // Cancelling runs the old end listener, which nulls animator before the new one is
        // assigned below.
        if (animator != null) {
            animator.cancel();
        }
        linePaint.setColor(userColor);
        animator = ValueAnimator.ofFloat(this.progress, 1f);
        animator.addUpdateListener(new SelectionRingUpdateListener(this, view));
        animator.addListener(new SelectionRingEndListener(this));
        animator.setInterpolator(new DecelerateInterpolator());
        long duration = (long)((1f - progress) * 175f);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The duration is progress times 175 ms, so from full it takes 175 ms and from 0 it has zero
     * duration. The cross keeps the user color until DeselectionRingUpdateListener turns it white
     * below 0.2.
     */
    private void animateOut(View view) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, 0f);
        animator.addUpdateListener(new DeselectionRingUpdateListener(this, view));
        animator.addListener(new DeselectionRingEndListener(this));
        animator.setInterpolator(new DecelerateInterpolator());
        long duration = (long)(progress * 175f);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle's radius grows from nothing to half the medium circle width as progress goes
        // from 0 to 1. crossOffset centers both lines of the X in the square.
        final float radius = progress * circleRadius;
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, circlePaint);
        canvas.drawLine(crossOffset, crossOffset, crossOffset + crossSize, crossOffset + crossSize, linePaint);
        canvas.drawLine(crossOffset, crossOffset + crossSize, crossOffset + crossSize, crossOffset, linePaint);
    }
}
