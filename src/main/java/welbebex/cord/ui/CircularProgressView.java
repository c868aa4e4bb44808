/*
 * Fixed-size spinner view that draws a ring in three layers: a full disc in the outer colour, a
 * pie-shaped arc in the user colour, and a smaller centre disc that hides all of the arc but an
 * outer band. A repeating animator feeds SpinnerUpdateListener, which reads state to set
 * startAngle and sweepAngle and then redraws the view. stopAnimation resets state to 0, the
 * growing phase.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import welbebex.cord.R;

public class CircularProgressView extends View {

	private Paint outerPaint;
	private RectF arcBounds;
	private Paint arcPaint;
	private Paint centerPaint;
	int width, height;
	int state = 0;
	float startAngle = -90, sweepAngle = 0;

	ValueAnimator animator;

	public CircularProgressView(Context context, Rect d, boolean extend) {
		this(context, null, d, extend);
	}

	public CircularProgressView(Context context, AttributeSet attrs, Rect d,
			boolean extend) {
		this(context, attrs, 0, d, extend);
	}

	public CircularProgressView(Context context, AttributeSet attrs,
			int defStyle, Rect d, boolean extend) {
		super(context, attrs, defStyle);
		if (extend) {
			// With extend set, the view is 6/5 of the rect's size, using integer division: for
			// example, 101 px becomes 606 / 5 = 121.
			height = d.height() * 6 / 5;
			width = d.width() * 6 / 5;
		} else {
			height = d.height();
			width = d.width();
		}
		outerPaint = new Paint();
		outerPaint.setColor(getResources().getColor(R.color.top_bar_text_grey));
		outerPaint.setAntiAlias(true);

		arcBounds = new RectF(0, 0, width, height);

		arcPaint = new Paint();
		arcPaint.setColor(0xFFFFFFFF);
		arcPaint.setAntiAlias(true);

		centerPaint = new Paint();
		centerPaint.setColor(getResources().getColor(R.color.window_bg_color));
		centerPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; the size is fixed at construction.
		setMeasuredDimension(width, height);
		}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both the centre and the radius come from the width, so the circles assume a square view.
		canvas.drawCircle(getWidth() / 2, getWidth() / 2, getWidth() / 2,
				 outerPaint);

		// useCenter true draws a wedge from the centre. Angles are in degrees clockwise from three
		// o'clock, so -90 starts at the top.
		canvas.drawArc(arcBounds, startAngle, sweepAngle, true,
				arcPaint);

		// The inner radius is 72% of the outer one. For a 100 px width that is 36 against 50,
		// which leaves a 14 px band of arc visible.
		canvas.drawCircle(getWidth() / 2, getWidth() / 2,
				(int) ((getWidth() * .72f) / 2), centerPaint);
	}

	public void startAnimation() {
		// Only one animator exists at a time; further calls while it exists do nothing.
		if (animator == null) {
			animator = ValueAnimator.ofFloat(0f, 1f);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addUpdateListener(new SpinnerUpdateListener(this));
			animator.addListener(new SpinnerAnimatorListener(this));
			// Each cycle goes from 0 to 1 in 600 ms, eased at both ends, and then restarts.
			animator.setDuration(600);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}
	}

	/**
	 * The animator is cancelled and dropped, and the state goes back to the growing phase.
	 */
	public void stopAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		state = 0;
	}

	public void setUserColor(int color) {
		arcPaint.setColor(color);
		invalidate();
	}

	public void setCenterColor(int color) {
		centerPaint.setColor(color);
		invalidate();
	}
}
