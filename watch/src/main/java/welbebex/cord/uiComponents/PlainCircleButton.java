/*
 * Draws a round, tappable watch button as a custom View with a blurred shadow, a filled disc and a
 * colour-masked icon, and a separate look for normal, pressed and disabled. The constructor fixes
 * the size from the padding dimension and a diameter, builds the paints, prerenders the shadow
 * bitmap and the icon bitmaps, and then installs a touch listener. Touch events go from that
 * listener into the updateButtonIsTouch methods. These change pressed and isToggled, call
 * invalidate so onDraw repaints, and then call empty hook methods that subclasses override. In
 * toggle mode the pressed look stays after release until a second tap clears it.
 */
package welbebex.cord.uiComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import welbebex.cord.CordWearApplication;
import welbebex.cord.R;
import welbebex.cord.util.BitmapUtilsW;

public class PlainCircleButton extends View {
    private static final String LOG_TAG = "CircleButton";

    public static float paddingRatio = 0.1f;
    /**
     * Static, so building any instance overwrites it with the large-circle padding, and
     * setupButtonParameters reads it right after.
     */
    public static float paddingPX;

    private Bitmap shadowBitmap;
    private Bitmap buttonIcon;
    private Bitmap pressedButtonIcon;
    private Bitmap disabledButtonIcon;

    private Paint gradientPaint;
    private Paint defaultPaint;
    private Paint pressedPaint;
    private Paint disabledPaint;

    /**
     * Diameter of the disc in pixels; the view adds paddingPX on each side to make room for the
     * shadow blur.
     */
    private int circleUnitLength;
    private int borderRingLength;
    private int buttonViewLength;
    private int shadowBlurRadius;
    private int shadowColor;
    private int pressedIconColor;
    private int defaultIconColor;
    private int buttonIconResourceID;

    /**
     * isToggled only changes while isTogglable is true, and pressed stays true while the button is
     * toggled on.
     */
    private boolean isTogglable = false;
    private boolean isToggled = false;
    private boolean isDisabled = false;
    private boolean pressed = false;
    /**
     * While set, press, release and cancel are all ignored, including the release of a press that
     * has already started.
     */
    private boolean preventClick = false;

    private Context context;

    public PlainCircleButton(Context context) {
        this(context, null);
    }

    public PlainCircleButton(Context context, int circleUnitLength, int buttonIconResourceID, int defaultBackgroundColor, int defaultIconColor, int pressedBackgroundColor, int pressedIconColor) {
        this(context, null, 0, circleUnitLength, buttonIconResourceID, defaultBackgroundColor, defaultIconColor, pressedBackgroundColor, pressedIconColor);
    }

    public PlainCircleButton(Context context, int buttonIconResourceID, int defaultBackgroundColor, int defaultIconColor, int pressedBackgroundColor, int pressedIconColor) {
        this(context, null, 0, CordWearApplication.dimensions.largeCircleDiameter, buttonIconResourceID, defaultBackgroundColor, defaultIconColor, pressedBackgroundColor, pressedIconColor);
    }

    public PlainCircleButton(Context context, AttributeSet attrs) {
        // The XML constructor falls back to the large diameter, the large mic icon and
        // light-grey/white colours.
        this(context, attrs, 0, CordWearApplication.dimensions.largeCircleDiameter, R.drawable.watch_mic_large, Color.LTGRAY, Color.WHITE, Color.LTGRAY, Color.WHITE);
    }

    public PlainCircleButton(Context context, AttributeSet attrs, int defStyle, int circleUnitLength, int buttonIconResourceID, int defaultBackgroundColor, int defaultIconColor, int pressedBackgroundColor, int pressedIconColor) {
        super(context, attrs, defStyle);
        this.context = context;

        // Makes sure the framework calls onDraw for this view.
        setWillNotDraw(false);

        // Must run before setupButtonParameters, which derives the view size and blur radius from
        // it.
        paddingPX = CordWearApplication.dimensions.largeCirclePadding;
        this.circleUnitLength = circleUnitLength;

        setupButtonParameters();

        // Init Colors
        shadowColor = getResources().getColor(R.color.circle_button_shadow);
        int disabledGrey = getResources().getColor(R.color.circle_button_grey);

        disabledPaint = new Paint();
        disabledPaint.setColor(disabledGrey);
        disabledPaint.setAntiAlias(true);

        defaultPaint = new Paint();
        defaultPaint.setColor(defaultBackgroundColor);
        defaultPaint.setAntiAlias(true);

        pressedPaint = new Paint();
        pressedPaint.setColor(pressedBackgroundColor);
        pressedPaint.setAntiAlias(true);

        this.defaultIconColor = defaultIconColor;
        this.pressedIconColor = pressedIconColor;

        // Order matters here: setupShadow needs shadowColor and the sizes set above, and setIcon
        // needs both icon colours already stored.
        setupShadow();
        setIcon(buttonIconResourceID);
        setupInteraction();
    }

    private void setupButtonParameters() {
        borderRingLength = circleUnitLength;
        // For example, a diameter of 100 and padding of 10 give a 120-pixel view and a blur radius
        // of 10; the int cast truncates a fractional padding.
        buttonViewLength = (int) (circleUnitLength + paddingPX * 2);

        shadowBlurRadius = (int) paddingPX;
    }

    private void setupInteraction() {
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true for every event so the view keeps getting the UP or CANCEL of a
                // gesture it began; MOVE is ignored, so only the release position matters.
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
                        // A release exactly on the edge (x == width) still counts as inside, and a
                        // release outside the bounds is handled as a cancel, so no click fires.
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

        // The bitmap is larger than the view by the blur radius on each side so the outer blur is
        // not clipped; with the numbers above it is 140 pixels square.
        Bitmap shadow = Bitmap.createBitmap(buttonViewLength + shadowBlurRadius * 2, buttonViewLength + shadowBlurRadius * 2, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(shadow);
        // The circle is centred at 10 + 60 = 70 inside the bitmap, and onDraw offsets the bitmap
        // by -10, which puts that centre on the view centre at 60.
        c.drawCircle(shadowBlurRadius + buttonViewLength / 2, shadowBlurRadius + buttonViewLength / 2, borderRingLength / 2, gradientPaint);

        shadowBitmap = shadow;
        return shadow;
    }

    /**
     * The width includes the padding on both sides, so after layout this is buttonViewLength, not
     * the disc diameter, and it is 0 before layout.
     */
    public int getButtonDiameter() {
        return getWidth();
    }

    public boolean isToggled() {
        return isToggled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always asks for a square of buttonViewLength.
        setMeasuredDimension(buttonViewLength, buttonViewLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Disabled takes precedence over pressed, and neither the disabled nor the pressed look
        // draws the shadow.
        if(isDisabled) {
            canvas.drawCircle(getWidth()/2, getHeight()/2, borderRingLength/2, disabledPaint);
            canvas.drawBitmap(disabledButtonIcon, (getWidth()-buttonIcon.getWidth())/2, (getHeight()-buttonIcon.getHeight())/2, null);
        } else {
            if (!pressed) {
                canvas.drawBitmap(shadowBitmap, -shadowBlurRadius, -shadowBlurRadius, gradientPaint);
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleUnitLength / 2, defaultPaint);
                canvas.drawBitmap(buttonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRingLength / 2, pressedPaint);
                canvas.drawBitmap(pressedButtonIcon, (getWidth() - buttonIcon.getWidth()) / 2, (getHeight() - buttonIcon.getHeight()) / 2, null);
            }
        }
    }

    /**
     * Empty hooks for subclasses; a togglable button gets onTouchUp(boolean) instead of
     * onTouchUp().
     */
    protected void onTouchDown() {}

    protected void onTouchUp() {}

    protected void onTouchUp(boolean isToggled) {}

    protected void onTouchCancel() {}

    public void setPreventClick(boolean preventClick) {
        this.preventClick = preventClick;
    }

    public void setTogglable(boolean isTogglable) {
        this.isTogglable = isTogglable;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
        invalidate();
    }

    public void updateButtonIsTouchCancel() {
        if(!preventClick) {
            if(pressed) {
                // A cancel on a toggled-on button keeps the pressed look, because pressed is
                // restored to true.
                pressed = isTogglable && isToggled;
                invalidate();
                onTouchCancel();
            }
        }
    }

    public void updateButtonIsTouchUp() {
        if(!preventClick) {
            if (pressed) {
                // For example, on the first tap, down sets pressed and up sets isToggled while
                // pressed stays true. On the second tap, down does nothing because pressed is
                // already true, and up clears both.
                if (isTogglable) {
                    if (isToggled) {
                        pressed = false;
                        isToggled = false;
                    } else {
                        isToggled = true;
                    }
                } else {
                    pressed = false;
                }

                invalidate();
                if (isTogglable)
                    onTouchUp(isToggled);
                else
                    onTouchUp();
            }
        }
    }

    public void updateButtonIsTouchDown() {
        if(!preventClick) {
            if (!pressed) {
                pressed = true;
                invalidate();
                onTouchDown();
            }
        }
    }

    /**
     * Only for togglable buttons; it also fires onTouchUp(isToggled), so subclasses react to
     * programmatic changes as if tapped.
     */
    public void setToggleState(boolean isToggled) {
        if(isTogglable) {
            pressed = isToggled;
            this.isToggled = isToggled;
            invalidate();
            onTouchUp(isToggled);
        }
    }

    /**
     * Rebuilds both gradientPaint and the shadow bitmap, because the colour is baked into the
     * bitmap at creation.
     */
    public void setShadowColor(int newShadowColor) {
        shadowColor = newShadowColor;
        setupShadow();
        invalidate();
    }

    public void setIcon(int icon) {
        this.buttonIconResourceID = icon;
        // Each state gets its own bitmap from the same resource, masked with a state colour; they
        // are rebuilt together whenever the icon changes.
        buttonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, defaultIconColor);
        disabledButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, pressedIconColor);
        pressedButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID, pressedIconColor);

        invalidate();
    }
}
