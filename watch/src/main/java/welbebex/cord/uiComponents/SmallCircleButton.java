/*
 * Draws a small round watch button that takes its colour from the current user, with a pie-shaped
 * arc that can spin as a progress indicator. On construction it fetches the current-user
 * controller, subscribes to its updates, sizes itself from the small-circle dimensions, prerenders
 * the shadow and tints the icon. Controller updates are posted to the UI thread and re-tint the
 * border paint and normal icon, unless setFixedUserColor has pinned a colour. Touches run through
 * press, cancel and release methods that call empty subclass hooks. startProgressAnimation drives
 * a ValueAnimator that rewrites the arc angles and invalidates on each frame.
 */
package welbebex.cord.uiComponents;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.wearable.DataMap;

import welbebex.cord.CordWearApplication;
import welbebex.cord.R;
import welbebex.cord.currentUser.CurrentUserControllerW;
import welbebex.cord.util.BitmapUtilsW;

public class SmallCircleButton extends View {
    private static final String LOG_TAG = "CircleButton";

    /**
     * Static, so each constructor overwrites it with the small-circle padding before
     * setupButtonParameters and arcRect read it.
     */
    public static float paddingPX;

    private Bitmap shadowBitmap;
    private Bitmap buttonIcon;
    private Bitmap pressedButtonIcon;
    private Bitmap disabledButtonIcon;

    private Paint gradientPaint;
    private Paint borderPaint;
    private Paint innerPaint;
    private Paint disabledPaint;
    private Paint arcPaint;

    private int circleUnitLength;
    private int borderRingLength;
    /**
     * 95% of the diameter; this inner disc is drawn over the middle of the arc so only a thin
     * outer ring of the arc stays visible.
     */
    private int bordeInnerLength;
    private int buttonViewLength;
    private int shadowBlurRadius;
    private int shadowColor;
    private int buttonIconResourceID;

    private boolean isDisabled = false;
    private boolean pressed = false;
    private boolean preventClick = false;

    /**
     * Chooses between two colour schemes: a user-coloured disc with a white icon, or a white disc
     * with a user-coloured icon, swapped while pressed.
     */
    private boolean isUserColor = false;
    private int fixedUserColor; // Used instead of the current user's color once set.
    /**
     * Once true, controller updates no longer change the colour, because
     * updateColorFromCurrentUserColor prefers fixedUserColor.
     */
    private boolean isFixedUserColor;

    private RectF arcRect;

    private Context context;

    /**
     * The spinner alternates between a phase where the arc grows and a phase where its tail chases
     * the head.
     */
    private static final int LOOP_STATE_LEADING = 0;
    private static final int LOOP_STATE_CHASING = 1;
    private static final int LOOP_ANIMATION_DURATION = 600;
    private int spinnerLoopState = LOOP_STATE_LEADING;
    private ValueAnimator spinningAnimator;
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so -90 puts the arc's start at 12
     * o'clock.
     */
    private float startAngle = -90;
    private float sweepAngle = 0;
    /**
     * Set when the view is detached mid-spin so that onAttachedToWindow can start the spinner
     * again.
     */
    private boolean restartSpinnerOnAttach = false;

    // Dependencies
    CurrentUserControllerW currentUserController;
    /**
     * The update may arrive off the UI thread, so it is posted with runOnUiThread; this cast
     * requires the view's context to be an Activity.
     */
    CurrentUserControllerW.CurrentUserControllerListener currentUserControllerListener = new CurrentUserControllerW.CurrentUserControllerListener() {
        @Override
        public void onCurrentUserUpdated(final DataMap currentUserDataMap) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    updateColorFromCurrentUserColor();
                }
            });
        }
    };

    public SmallCircleButton(Context context) {
        this(context, null);
    }

    public SmallCircleButton(Context context, boolean isUserColor, int buttonIconResourceID) {
        this(context, null, 0, isUserColor, buttonIconResourceID);
    }

    public SmallCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0, false, R.drawable.watch_mic_small);
    }

    public SmallCircleButton(Context context, AttributeSet attrs, int defStyle, boolean isUserColor, int buttonIconResourceID) {
        super(context, attrs, defStyle);
        this.context = context;

        // getDependencies must run first because registerListeners uses the controller it fetches.
        getDependencies();
        registerListeners();

        setWillNotDraw(false);

        paddingPX = CordWearApplication.dimensions.smallCirclePadding;
        this.isUserColor = isUserColor;
        circleUnitLength = CordWearApplication.dimensions.smallCircleDiameter;
        this.buttonIconResourceID = buttonIconResourceID;

        setupButtonParameters();

        // Get colors checked / setup
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        shadowColor = getResources().getColor(R.color.circle_button_shadow);
        int disabledGrey = getResources().getColor(R.color.circle_button_grey);

        disabledPaint = new Paint();
        disabledPaint.setColor(disabledGrey);
        disabledPaint.setAntiAlias(true);
        disabledButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, Color.WHITE);

        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setAntiAlias(true);

        // The arc bounds span the diameter and are offset by the padding, so the arc shares the
        // discs' centre.
        arcRect = new RectF(paddingPX, paddingPX, paddingPX + circleUnitLength, paddingPX + circleUnitLength);

        arcPaint = new Paint();
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);

        setupShadow();
        // Sets borderPaint's colour and creates buttonIcon, so it needs borderPaint and
        // buttonIconResourceID set first.
        updateColorFromCurrentUserColor(); // Will also set the icon
        pressedButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, Color.WHITE);
        setupInteraction();
    }

    private void setupButtonParameters() {
        borderRingLength = circleUnitLength;
        buttonViewLength = (int) (circleUnitLength + paddingPX * 2);

        shadowBlurRadius = (int) paddingPX;

        // For example, a 40-pixel diameter gives 38, so the arc shows as a one-pixel ring between
        // radii 19 and 20.
        bordeInnerLength = (int) (circleUnitLength * 0.95);
    }

    private void getDependencies() {
        currentUserController = (CurrentUserControllerW) CordWearApplication.getControllerAtKey("currentUserController");
    }

    private void registerListeners() {
        currentUserController.addListener(currentUserControllerListener);
    }

    private void unregisterListeners() {
        currentUserController.removeListener(currentUserControllerListener);
    }


    private void setupInteraction() {
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        updateButtonIsTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Check if finger released in view
                        float x = event.getX();
                        float y = event.getY();

                        int width = getWidth();
                        int height = getHeight();

                        boolean isHover = true;
                        if (x < 0 || y < 0 || x > width || y > height) {
                            isHover = false;
                        }
                        if (isHover) {
                            updateButtonIsTouchUp();
                        } else {
                            updateButtonIsTouchCancel();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        updateButtonIsTouchCancel();
                        break;
                }

                return true;
            }
        });
    }

    private Bitmap setupShadow() {
        int buttonGrey = shadowColor;

        // Setup shadow
        BlurMaskFilter filter = new BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.OUTER);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        gradientPaint.setMaskFilter(filter);
        gradientPaint.setColor(buttonGrey);

        Bitmap shadow = Bitmap.createBitmap(buttonViewLength, buttonViewLength, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(shadow);
        // The bitmap is the size of the view and is drawn at 0,0. With a diameter of 40 and
        // padding of 6, the circle of radius 20 sits at 26 in a 52-pixel square, and the 6-pixel
        // blur just reaches the edges.
        c.drawCircle(buttonViewLength / 2, buttonViewLength / 2, borderRingLength / 2, gradientPaint);

        shadowBitmap = shadow;
        return shadow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again on attach because onDetachedFromWindow removes the listener.
        registerListeners();
        if (restartSpinnerOnAttach) {
            restartSpinnerOnAttach = false;
            startProgressAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
        // stopProgressAnimation resets restartSpinnerOnAttach to false, so the flag has to be set
        // after it returns.
        if (spinningAnimator != null) {
            stopProgressAnimation();
            restartSpinnerOnAttach = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(buttonViewLength, buttonViewLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Disabled takes precedence; otherwise the scheme depends on both pressed and isUserColor.
        if (isDisabled) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRingLength / 2, disabledPaint);
            canvas.drawBitmap(disabledButtonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
        } else if (!pressed) {
            canvas.drawBitmap(shadowBitmap, 0, 0, gradientPaint);
            if (isUserColor) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleUnitLength / 2, borderPaint);
                // useCenter makes the arc a pie wedge, and the smaller disc painted next covers
                // its centre, leaving only the ring.
                canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, bordeInnerLength / 2, borderPaint);
                canvas.drawBitmap(pressedButtonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleUnitLength / 2, innerPaint);
                canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, bordeInnerLength / 2, innerPaint);
                canvas.drawBitmap(buttonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
            }
        } else {
            // The pressed look swaps the two colours of the unpressed look for the same
            // isUserColor setting.
            if (isUserColor) {
                canvas.drawBitmap(shadowBitmap, 0, 0, gradientPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRingLength / 2, innerPaint);
                canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, bordeInnerLength / 2, innerPaint);
                canvas.drawBitmap(buttonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRingLength / 2, borderPaint);
                canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, bordeInnerLength / 2, borderPaint);
                canvas.drawBitmap(pressedButtonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
            }
        }
    }

    protected void onTouchDown() {
    }

    protected void onTouchUp() {
    }

    protected void onTouchCancel() {
    }

    public void startProgressAnimation() {
        if (spinningAnimator == null) {
            // Initialize the spinning animation
            spinningAnimator = ValueAnimator.ofFloat(0f, 1f);
            spinningAnimator.setRepeatMode(ValueAnimator.RESTART);
            spinningAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinningAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // In the leading phase the start is fixed at the top and a fraction of 0.5
                    // sweeps 180 degrees. In the chasing phase start + sweep stays at 270, the top
                    // again, so a fraction of 0.5 gives a start of 90 and a sweep of 180, and the
                    // tail closes in.
                    switch (spinnerLoopState) {
                        case LOOP_STATE_LEADING:
                            startAngle = -90;
                            sweepAngle = animation.getAnimatedFraction() * 360f;
                            break;
                        case LOOP_STATE_CHASING:
                            startAngle = -90 + animation.getAnimatedFraction() * 360f;
                            sweepAngle = (1.0f - animation.getAnimatedFraction()) * 360f;
                            break;
                    }
                    invalidate();
                }
            });
            spinningAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Clearing the field lets the next startProgressAnimation build a new
                    // animator, because the method does nothing while one exists.
                    spinningAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each repeat flips the phase, so a full grow-and-shrink cycle takes two
                    // repeats, or 1200 ms.
                    if (spinnerLoopState == LOOP_STATE_CHASING) {
                        spinnerLoopState = LOOP_STATE_LEADING;
                    } else {
                        spinnerLoopState = LOOP_STATE_CHASING;
                    }
                }
            });
            spinningAnimator.setDuration(LOOP_ANIMATION_DURATION);
            spinningAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            spinningAnimator.start();
        }
    }

    public void stopProgressAnimation() {
        if (spinningAnimator != null) {
            spinningAnimator.cancel();
        }

        // Resets the phase so the next start begins by growing from the top.
        spinnerLoopState = LOOP_STATE_LEADING;
        restartSpinnerOnAttach = false;
    }

    public void setPreventClick(boolean preventClick) {
        this.preventClick = preventClick;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        invalidate();
    }

    /**
     * Pins the colour so that later controller updates are ignored, and applies it at once.
     */
    public void setFixedUserColor(int color) {
        fixedUserColor = color;
        isFixedUserColor = true;
        updateColorFromCurrentUserColor();
    }

    public void updateButtonIsTouchCancel() {
        if (!preventClick) {
            if (pressed) {
                // There is no toggle mode here, so a cancel always returns to the unpressed look.
                pressed = false;
                invalidate();
                onTouchCancel();
            }
        }
    }

    public void updateButtonIsTouchUp() {
        if (!preventClick) {
            if (pressed) {

                pressed = false;

                invalidate();
                onTouchUp();
            }
        }
    }

    public void updateButtonIsTouchDown() {
        if (!preventClick) {
            if (!pressed) {
                pressed = true;
                invalidate();
                onTouchDown();
            }
        }
    }

    public void setShadowColor(int newShadowColor) {
        shadowColor = newShadowColor;
        setupShadow();
        invalidate();
    }

    /**
     * buttonIcon is rebuilt here with the current colour, so the normal icon shows the new image
     * at once.
     */
    public void setIcon(int icon) {
        this.buttonIconResourceID = icon;
        // The disabled and pressed icons are always white, so they do not depend on the user
        // colour.
        disabledButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, Color.WHITE);
        pressedButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, Color.WHITE);
        updateColorFromCurrentUserColor();

        invalidate();
    }

    /**
     * Applies one colour to both the user-coloured disc paint and the normal icon, then repaints.
     */
    private void updateColorFromCurrentUserColor(int newColor) {
        this.borderPaint.setColor(newColor);
        buttonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, newColor);

        invalidate();
    }

    public void updateColorFromCurrentUserColor() {
        int newColor;
        // A colour pinned through setFixedUserColor takes precedence over the controller's user
        // colour.
        if (isFixedUserColor) {
            newColor = fixedUserColor;
        } else {
            newColor = currentUserController.getUserColor();
        }

        updateColorFromCurrentUserColor(newColor);
    }
}
