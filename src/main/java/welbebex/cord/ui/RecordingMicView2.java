/*
 * Draws a round record button by hand inside a FrameLayout. The layers are a drop shadow, an outer
 * ring that a colored arc sweeps around over a 12-second pulse, a white center disc that swells
 * with the reported amplitude or breathes slowly without one, and a centered icon. startPulse
 * drives pulseProgress through PulseUpdateListener, and setTargetAmplitude feeds the disc size.
 * setUserColor loads the mic and megaphone icons and the arc color, so no icon appears before it
 * runs. Every size derives from ViewDimens' medium circle width, and the shadow and glow bitmaps
 * are static and built once for all instances.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.MathUtils;

public class RecordingMicView2 extends FrameLayout {
    /**
     * A value of -1 means no offscreen position has been recorded yet; setOffscreenTranslationY
     * checks for it.
     */
    private float offscreenY;
    /**
     * The fraction of the pulse elapsed, from 0 to 1, written by PulseUpdateListener and zeroed by
     * resetPulseProgress. It sets the sweep of the colored arc and also how much of the outer ring
     * is gone.
     */
    float pulseProgress;
    /**
     * Non-null while a pulse runs; PulseEndListener clears it when the animator ends or is
     * cancelled.
     */
    ValueAnimator pulseAnimator;
    private Paint progressPaint;
    private Paint outerRingPaint;
    private Paint centerPaint;
    private RectF progressBounds;
    private Bitmap micBitmap;
    private Bitmap megaphoneBitmap;
    private Bitmap innerBitmap;
    private Rect innerBounds;
    private float viewSize;
    /**
     * ringSize is twice the medium circle width. haloSize (1.2 times ringSize) is the diameter of
     * both arcs and of the shadow circle. baseRadius (half of ringSize) is the disc radius at zero
     * amplitude. viewSize is 1.75 times ringSize.
     */
    private float ringSize;
    private float haloSize;
    private float baseRadius;
    private float amplitudeScale;
    /**
     * The idle goal for smoothAmplitude, eased back and forth between 0 and 0.5 in onDraw.
     * waveDirection is 1 while heading to 0.5 and -1 while heading to 0.
     */
    private float waveOffset;
    private int waveDirection;
    /**
     * targetAmplitude is the last value passed to setTargetAmplitude. smoothAmplitude eases toward
     * it, or toward waveOffset when it is zero, and scales the disc's growth.
     */
    private double smoothAmplitude;
    private double targetAmplitude;
    private boolean showMegaphone;

    private Paint blurPaint;

    private int shadowRadius;
    int shadowOffset;
    int iconPadding;
    int iconInset;

    /**
     * These bitmaps are static, so the first instance renders them and every later one shares
     * them, at the size that first instance's ringSize gave.
     */
    private static Bitmap shadowBitmap;
    private static Bitmap glowBitmap;

    public RecordingMicView2(Context context) {
        this(context, null);
    }

    public RecordingMicView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordingMicView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        offscreenY = -1f;
        pulseProgress = 0f;
        smoothAmplitude = 0;
        targetAmplitude = 0;
        amplitudeScale = 0f;
        baseRadius = 0f;
        waveDirection = 1;
        // For a medium circle width of 100 this gives ringSize 200, baseRadius 100, haloSize 240
        // and viewSize 350.
        ringSize = 2 * ViewDimens.getMediumCircleWidth();
        baseRadius = ringSize / 2f;

        int circleUnitWidth = ViewDimens.getCircleUnitWidth();
        // The shadow blur is a tenth of the ring size and its downward shift a quarter of that: 20
        // and 5 for ringSize 200.
        shadowRadius = (int) (ringSize * 0.1f);
        shadowOffset = shadowRadius / 4;
        iconPadding = circleUnitWidth / 12;
        iconInset = (int) (iconPadding * 0.8);

        // Initialize the main view
        setWillNotDraw(false);

        // Initialize the outer ring paint
        outerRingPaint = new Paint();
        outerRingPaint.setColor(getResources().getColor(R.color.recording_mic_outer_ring_color));
        outerRingPaint.setAntiAlias(true);

        // Initialize the inner circle paint
        centerPaint = new Paint();
        centerPaint.setColor(getResources().getColor(R.color.white));
        centerPaint.setAntiAlias(true);

        // Halo and overall view sizes, relative to the ring size
        haloSize = ringSize * 1.2f;
        viewSize = ringSize * 1.75f;

        // getShadow reads haloSize and shadowRadius, so it must run after both are set. It also
        // assigns blurPaint.
        if (shadowBitmap == null) {
            shadowBitmap = getShadow();
        }
        // Initialize the progress paint
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        // createGlowBitmap reads ringSize, which is already set at this point.
        if (glowBitmap == null) {
            glowBitmap =  createGlowBitmap();
        }

        // This keeps the fullest disc inside the colored halo. For ringSize 200 it is (240 - 200)
        // / 2 * 0.8 = 16, so an amplitude of 1 grows the disc radius from 100 to 116, inside the
        // halo's 120.
        amplitudeScale = (haloSize - baseRadius * 2) / 2f * 0.8f;

        // Centers the halo square in the view. For viewSize 350 and haloSize 240 the corner is at
        // 55, giving bounds (55, 55, 295, 295).
        float rectLeft = (viewSize - haloSize) / 2f;
        float rectTop = (viewSize - haloSize) / 2f;
        progressBounds = new RectF(rectLeft, rectTop, rectLeft + haloSize, rectTop + haloSize);
    }

    /**
     * Paints a circle with an OUTER blur, which draws only the soft fringe outside the circle,
     * into a bitmap padded by shadowRadius on every side. For haloSize 240 and shadowRadius 20 the
     * bitmap is 280 square, with the circle centered at 140 and a radius of 115.
     */
    private Bitmap getShadow() {
        int startColor = getResources().getColor(R.color.recording_mic_shadow);
        float blurRadius = shadowRadius;

        // Create blur mask filter for fading effect
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setDither(true);
        blurPaint.setMaskFilter(blurMaskFilter);
        blurPaint.setColor(startColor);

        // Create bitmap for the shadow

        Bitmap shadowBitmap = Bitmap.createBitmap((int)(haloSize + shadowRadius * 2), (int)(haloSize + shadowRadius * 2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadowBitmap);

        // Draw the shadow
        float centerX = shadowRadius + (haloSize / 2);
        float centerY = shadowRadius + (haloSize / 2);
        canvas.drawCircle(centerX, centerY, haloSize / 2 - shadowOffset, blurPaint);

        return shadowBitmap;
    }

    /**
     * Tablets get the larger mic drawable; both versions are tinted in the user's color.
     */
    private Bitmap loadMicBitmap(int userColor) {
        Bitmap bitmap;
        if (CordApplication.isTablet) {
            bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.mic_big, userColor);
        } else {
            bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.mic, userColor);
        }
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored and the view always reports viewSize square, truncated to
        // whole pixels.
        int desiredWidth = (int)viewSize;
        int desiredHeight = (int)viewSize;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * The old animator is cancelled first. Its end listener nulls pulseAnimator during the cancel,
     * before the new animator is assigned below, so the field ends up pointing at the new one.
     */
    public void startPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }

        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.addUpdateListener(new PulseUpdateListener(this));
        pulseAnimator.addListener(new PulseEndListener(this));
        pulseAnimator.setInterpolator(new LinearInterpolator());
        // The animation is linear over 12 seconds, so pulseProgress rises evenly: at 3 seconds it
        // is 0.25 and the arc has swept 90 degrees.
        pulseAnimator.setDuration(12000);
        pulseAnimator.start();
    }

    /**
     * Builds the glow drawn behind an inner bitmap. For ringSize 200, radius is 140 and the blur
     * is 14, so the bitmap is 168 square; the blurred circle is centered at 84 with radius 68.6.
     * The center uses integer division of the truncated size.
     */
    private Bitmap createGlowBitmap() {
        float radius = ringSize * 0.7f;
        int startColor = getResources().getColor(R.color.dialer_shadow_gradient_start);
        float blurRadius = radius * 0.1f;

        // Create blur mask filter for fading effect
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setMaskFilter(blurMaskFilter);
        blurPaint.setColor(startColor);

        // Create bitmap for the glow
        float size =  radius + 2 * blurRadius;
        Bitmap glowBitmap = Bitmap.createBitmap((int)size, (int)size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(glowBitmap);

        // Draw the glow
        float centerX =  (int) size / 2;
        float centerY =  (int) size / 2;
        canvas.drawCircle(centerX, centerY, radius / 2 * 0.98f, blurPaint);

        return glowBitmap;
    }

    /**
     * Cancelling leaves pulseProgress at its last value, so the arc stays where it stopped until
     * resetPulseProgress clears it.
     */
    public void stopPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    public void resetPulseProgress() {
        pulseProgress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shadow bitmap is square, so its width centers it on both axes. shadowOffset moves it
        // that many pixels downward.
        canvas.drawBitmap(shadowBitmap, (viewSize - shadowBitmap.getWidth()) / 2, (viewSize - shadowBitmap.getWidth()) / 2 + shadowOffset, null);


        // Draw the remaining part of the outer ring
        float angle = pulseProgress * 360f;
        canvas.drawArc(progressBounds, (-90f + angle), (360f - angle), true, outerRingPaint);

        // Each frame eases waveOffset toward its current goal, 0.5 or 0, with MathUtils.lerp at
        // factor 0.025, and flips waveDirection once it is within 0.05 of that goal. The pace
        // follows redraws, so the breathing only advances while something, such as a running
        // pulse, keeps invalidating the view.
        switch (waveDirection) {
            case -1:
                waveOffset = MathUtils.lerp(waveOffset, 0f, 0.025f);
                if (Math.abs(0f - waveOffset) < 0.05f) {
                    waveDirection = 1;
                }
                break;
            case 1:
                waveOffset = MathUtils.lerp(waveOffset, 0.5f, 0.025f);
                if (Math.abs(waveOffset - 0.5f) < 0.05f) {
                    waveDirection = -1;
                }
                break;
        }

        // Both arcs use useCenter, so they are filled wedges, and the white disc drawn next covers
        // their middles, leaving a ring. A zero sweep is skipped.
        if (pulseProgress > 0f) {
            canvas.drawArc(progressBounds, -90f, (360f * pulseProgress), true, progressPaint);
        }

        // A positive amplitude zeroes waveOffset and pulls smoothAmplitude 30 percent of the way
        // to the target each frame. Otherwise smoothAmplitude drifts toward the idle waveOffset at
        // 40 percent, so a reported amplitude always overrides the breathing.
        if (targetAmplitude > 0) {
            waveOffset = 0f;
            smoothAmplitude = MathUtils.lerp((float) smoothAmplitude, (float) targetAmplitude, 0.3f);
        } else {
            smoothAmplitude = MathUtils.lerp((float) smoothAmplitude, (float) waveOffset, 0.4f);
        }

        // Draw the center white circle (base radius half the ring size, plus amplitude)
        float currentRadius = baseRadius + (amplitudeScale * (float) smoothAmplitude);
        canvas.drawCircle(viewSize / 2f, viewSize / 2f, currentRadius, centerPaint);

        // Draw the microphone bitmap icon in the center
        if (innerBitmap == null && micBitmap != null) {
            if (showMegaphone) {
                canvas.drawBitmap(megaphoneBitmap, (viewSize - megaphoneBitmap.getWidth()) / 2, (viewSize - megaphoneBitmap.getHeight()) / 2, null);
            } else {
                canvas.drawBitmap(micBitmap, (viewSize - micBitmap.getWidth()) / 2, (viewSize - micBitmap.getHeight()) / 2, null);
            }
        } else if (innerBitmap != null) {
            canvas.drawBitmap(glowBitmap, (viewSize - glowBitmap.getWidth()) / 2, (viewSize - glowBitmap.getHeight()) / 2, null);
            canvas.drawBitmap(innerBitmap, null, innerBounds, null);
        }
    }

    /**
     * Every call clears the megaphone flag, so after the inner bitmap is cleared with null the mic
     * shows, not the megaphone. A null bitmap leaves innerBounds as it was, unused.
     */
    public void setInnerBitmap(Bitmap bitmap) {
        this.innerBitmap = bitmap;
        if (bitmap != null) {
            // The bounds are a centered square 0.7 times ringSize wide, the same 140 pixels for
            // ringSize 200 that size the glow, giving (105, 105, 245, 245) in a 350 view.
            float sz = ringSize * 0.7f;
            float left = (viewSize - sz) / 2;
            float top = (viewSize - sz) / 2;
            innerBounds = new Rect((int) left, (int) top, (int) (left + sz), (int) (top + sz));
        }
        this.showMegaphone = false;
        invalidate();
    }


    /**
     * Only the first call, while offscreenY is still -1, moves the view. Later calls just record
     * the value for getOffscreenTranslationY, unless -1 itself was stored.
     */
    public void setOffscreenTranslationY(float y) {
        if (offscreenY == -1f) {
            setTranslationY(y);
        }
        this.offscreenY = y;
    }

    public float getOffscreenTranslationY() {
        return offscreenY;
    }

    /**
     * This does not invalidate, so the new amplitude shows only on the next redraw, such as one
     * driven by a running pulse.
     */
    public void setTargetAmplitude(double amplitude) {
        this.targetAmplitude = amplitude;
    }

    /**
     * Has a visible effect only while no inner bitmap is set, and setInnerBitmap clears the flag
     * again.
     */
    public void switchToMegaphone() {
        this.showMegaphone = true;
        invalidate();
    }

    /**
     * This must run before any icon can appear, because onDraw skips the icon while micBitmap is
     * null. It does not invalidate, so the change appears on the next redraw.
     */
    public void setUserColor(int userColor) {
        progressPaint.setColor(userColor);
        micBitmap = loadMicBitmap(userColor);
        megaphoneBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.megaphone_big, userColor);
    }
}
