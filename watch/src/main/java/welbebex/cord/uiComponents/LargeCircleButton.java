/*
 * Draws a large round watch button that shows either a tinted microphone icon or a contact photo,
 * and animates it through static, prerecording and recording states. The constructor derives every
 * size from one unit length plus the static padding, pre-renders the shadow bitmaps and icon
 * tints, and installs a touch listener. Touches pass through updateButtonIsTouchDown, Up and
 * Cancel, which update the pressed and toggled flags, invalidate, and then call protected hooks
 * that subclasses override. Callers drive the animation by setting the state, progress values and
 * amplitude, and onDraw picks the drawing routine for the current state. The ring and icon color
 * follow the current user's color through a controller listener.
 */
package welbebex.cord.uiComponents;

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

import com.google.android.gms.wearable.DataMap;

import welbebex.cord.CordWearApplication;
import welbebex.cord.R;
import welbebex.cord.currentUser.CurrentUserControllerW;
import welbebex.cord.util.BitmapUtilsW;
import welbebex.cord.util.MathUtil;

public class LargeCircleButton extends View {

    private static final String LOG_TAG = LargeCircleButton.class.getSimpleName();

    /**
     * Directions for the heartbeat pulse in drawAmplitudeRecording: IN eases toward 0 and OUT
     * eases toward 0.5.
     */
    private static final int IN = -1;
    private static final int OUT = 1;
    private int pulseDirection = OUT;

    private Context context;

    /**
     * Static, so every instance shares it; each constructor sets it from the application
     * dimensions before setupButtonParameters reads it.
     */
    public static float paddingPX;

    private int buttonViewLength;
    private int buttonIconResourceID;
    CurrentUserControllerW currentUserController;
    private ButtonMode currentButtonMode = ButtonMode.MICROPHONE;
    private ButtonState currentButtonState = ButtonState.STATIC;
    private Bitmap buttonIcon;
    private Bitmap pressedButtonIcon;
    private Bitmap disabledButtonIcon;
    private Bitmap contactBitmap;
    private byte[] contactByteArray;
    private Bitmap shadowBitmap;
    private Bitmap innerShadowBitmap;
    /**
     * Diameter of the coloured ring without padding; every other length in setupButtonParameters
     * is derived from it.
     */
    private int circleUnitLength;
    private Paint ringPaint;
    private Paint ringPaintGrey;
    private Paint disabledPaint;
    private Paint innerPaint;
    private Paint gradientPaint;
    private int shadowColor;
    private int innerShadowColor;
    private int borderRingLength;
    private int borderInnerLength;
    private int contactPhotoLength;
    private int contactPhotoShadowLength;
    private int ringLengthInnerLengthDiff;
    private int ringLengthContactPhotoLengthDiff;
    private int ringLengthContactPhotoShadowLengthDiff;
    private int shadowBlurRadius;
    private float amplitudeBounceRadius;
    private float amplitudeFloatValue;
    /**
     * Progress through the prerecording animation: at 0 the ring and photo are full size, and they
     * shrink as it grows.
     */
    private float prerecordingToRecordingFloatValue;
    private float recordingFloatValue;
    private float heartbeat;
    private float innerRadiusMin = 0;
    private boolean isTogglable = false;
    private boolean isToggled = false;
    private boolean isDisabled = false;
    private boolean pressed = false;
    private boolean preventClick = false;
    private boolean hover = true;
    private float startAngle = -90f;
    private double currentAmplitude = 0;
    private double targetAmplitude = 0;
    private RectF arcRect;
    /**
     * The cast applies to 14 before the division, so this is 0.56 and not the integer 0; a unit of
     * 100 gives a 56 px contact photo.
     */
    private double recordingContactSizeRatio = (double) 14/25;
    // refreshes the ring and icon color when the current user changes
    CurrentUserControllerW.CurrentUserControllerListener currentUserControllerListener = new CurrentUserControllerW.CurrentUserControllerListener() {
        // The callback may arrive off the UI thread, so the Paint and bitmap update is posted to
        // it; the context must be an Activity or the cast throws ClassCastException.
        @Override
        public void onCurrentUserUpdated(DataMap currentUserDataMap) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateColorFromCurrentUserColor();
                }
            });
        }
    };

    /**
     * Passing null attributes routes to the XML constructor, so the default diameter and
     * microphone icon are used.
     */
    public LargeCircleButton(Context context) {
        this(context, null);
    }

    /**
     * For code that builds the button with its own diameter and icon instead of the application
     * defaults.
     */
    public LargeCircleButton(Context context, int circleUnitLength, int buttonIconResourceID) {
        this(context, null, 0, circleUnitLength, buttonIconResourceID);
    }

    public LargeCircleButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0,
                CordWearApplication.dimensions.largeCircleDiameter, R.drawable.watch_mic_large);
    }

    /**
     * Order matters: the controller must be fetched before the listener is added, paddingPX must
     * be set before setupButtonParameters, the paints and colors must exist before setupShadow and
     * the color update, and the color update must run so buttonIcon is non-null when onDraw
     * centers with it.
     */
    public LargeCircleButton(Context context, AttributeSet attrs, int defStyleAttr,
                             int circleUnitLength, int buttonIconResourceID) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        getDependencies();
        registerListeners();
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

        paddingPX = CordWearApplication.dimensions.largeCirclePadding;

        this.circleUnitLength = circleUnitLength;
        this.buttonIconResourceID = buttonIconResourceID;
        setupButtonParameters();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        ringPaintGrey = new Paint();
        ringPaintGrey.setColor(getResources().getColor(R.color.circle_button_ringgrey));
        ringPaintGrey.setAntiAlias(true);

        shadowColor = getResources().getColor(R.color.circle_button_shadow_lite);

        innerShadowColor = getResources().getColor(R.color.circle_button_shadow);

        int disabledGrey = getResources().getColor(R.color.circle_button_grey);
        disabledPaint = new Paint();
        disabledPaint.setColor(disabledGrey);
        disabledPaint.setAntiAlias(true);
        disabledButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(),
                buttonIconResourceID, Color.WHITE);

        innerPaint = new Paint();
        innerPaint.setColor(Color.WHITE);
        innerPaint.setAntiAlias(true);

        // The arc's box is 1 px larger on each side than the ring's circle; with padding 10 and
        // unit 100 the box is (9,9)-(111,111) while the ring spans 10 to 110.
        float modifiedPaddingForArc_left = paddingPX - 1;
        float modifiedPaddingForArc_right = paddingPX + 1;

        arcRect = new RectF(modifiedPaddingForArc_left, modifiedPaddingForArc_left,
                circleUnitLength + modifiedPaddingForArc_right, circleUnitLength + modifiedPaddingForArc_right);

        setupShadow();
        // Creates buttonIcon, which every draw path reads for its size.
        updateColorFromCurrentUserColor();
        pressedButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID,
                Color.WHITE);
        setupInteraction();
    }

    /**
     * Worked example with unit 100 and padding 10: ring 100, contact photo 56, view 120, blur
     * radius 10, inner circle 80, innerRadiusMin 40, bounce radius 8, and diffs 20, 44 and 44.
     */
    private void setupButtonParameters() {
        borderRingLength = circleUnitLength;
        contactPhotoLength = (int) (recordingContactSizeRatio * borderRingLength); // contact picture resize (smaller)
        buttonViewLength = (int) (circleUnitLength + paddingPX * 2);
        contactPhotoShadowLength = (int) (recordingContactSizeRatio * borderRingLength);
        shadowBlurRadius = (int) paddingPX;
        borderInnerLength = (int) (circleUnitLength * 0.8F);
        innerRadiusMin = borderInnerLength * 0.5f;
        // The subtraction and halving are integer math before the 0.8 scale, so an odd difference
        // of 21 gives 10 and then 8.
        amplitudeBounceRadius = (circleUnitLength - borderInnerLength)/2 * 0.8f;

        ringLengthInnerLengthDiff = borderRingLength - borderInnerLength;
        ringLengthContactPhotoLengthDiff = borderRingLength - contactPhotoLength;
        ringLengthContactPhotoShadowLengthDiff = borderRingLength - contactPhotoShadowLength;
    }

    private void getDependencies() {
        currentUserController = (CurrentUserControllerW) CordWearApplication
                .getControllerAtKey("currentUserController");
    }

    private void registerListeners() { currentUserController.addListener(currentUserControllerListener); }

    private void unregisterListeners() { currentUserController.removeListener(currentUserControllerListener); }

    private void setupInteraction() {
        // Returning true consumes every event, so this view keeps receiving the gesture and gets
        // the ACTION_UP. A cancel clears the press; moves and other actions are ignored.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        updateButtonIsTouchDown();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        updateButtonIsTouchCancel();
                        break;
                    case MotionEvent.ACTION_UP:
                        float x = event.getX();
                        float y = event.getY();
                        int width = getWidth();
                        int height = getHeight();
                        // This local shadows the field of the same name, and the field is not
                        // changed here.
                        boolean hover = true;
                        if (x < 0 || y < 0 || x > width  || y > height) {
                            hover = false;
                        }
                        // releasing outside the view cancels the touch
                        if(hover) {
                            updateButtonIsTouchUp();
                        } else {
                            updateButtonIsTouchCancel();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Empty hooks for subclasses, called after the flags change and invalidate runs;
     * onTouchUp(boolean) is called only when the button is togglable.
     */
    protected void onTouchDown() {}
    protected void onTouchUp() {}
    protected void onTouchUp(boolean isToggled) {}
    protected void onTouchCancel() {}

    private Bitmap setupShadow() {
        // Pre-renders the outer and inner shadow bitmaps
        BlurMaskFilter filter = new BlurMaskFilter(shadowBlurRadius, BlurMaskFilter.Blur.OUTER);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        gradientPaint.setMaskFilter(filter);
        gradientPaint.setColor(shadowColor);

        Bitmap shadow = Bitmap.createBitmap(buttonViewLength, buttonViewLength, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shadow);
        canvas.drawCircle(buttonViewLength/2, buttonViewLength/2, borderRingLength/2, gradientPaint);
        shadowBitmap = shadow;

        // gradientPaint keeps this inner color afterwards, and onDraw reuses it when it draws
        // shadowBitmap.
        gradientPaint.setColor(innerShadowColor);

        Bitmap innerShadow = Bitmap.createBitmap(buttonViewLength, buttonViewLength, Bitmap.Config.ARGB_8888);
        Canvas innerShadowCanvas = new Canvas(innerShadow);
        innerShadowCanvas.drawCircle(buttonViewLength /2, buttonViewLength /2, borderRingLength /2, gradientPaint);
        innerShadowBitmap = innerShadow;

        return shadow;
    }

    // Returns the button diameter including the draw padding the circle button has.
    public int getButtonDiameter() {
        // The value is 0 until the view has been laid out; after that it equals buttonViewLength.
        return this.getWidth();
    }

    public boolean isToggled() {
        return isToggled;
    }

    @Override
    protected void onAttachedToWindow(){
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always a square of the ring plus padding
        // on both sides, for example 120 px.
        setMeasuredDimension(buttonViewLength, buttonViewLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Disabled takes precedence over pressed and over the state; only the unpressed branch
        // draws the outer shadow under the button.
        if (isDisabled) {
            canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderRingLength/2, disabledPaint);
            // Both offsets come from buttonIcon's size; a 120 px view and a 40 px icon put it at
            // (40, 40).
            canvas.drawBitmap(disabledButtonIcon, (this.getWidth() - buttonIcon.getWidth())/2,
                    (this.getHeight() - buttonIcon.getHeight())/2, null);
        } else if (!pressed) {
            canvas.drawBitmap(shadowBitmap, 0, 0, gradientPaint);
            if (currentButtonState == ButtonState.STATIC) {
                drawStatic(canvas);
            } else if (currentButtonState == ButtonState.PRERECORDING) {
                drawPrerecording(canvas);
            } else {
                drawRecording(canvas);
            }
        } else {
            if (currentButtonState == ButtonState.STATIC) {
                drawStatic(canvas);
            } else if (currentButtonState == ButtonState.PRERECORDING) {
                drawPrerecording(canvas);
            } else if (currentButtonState == ButtonState.RECORDING){
                drawRecording(canvas);
            }
        }
    }

    private void drawStatic(Canvas canvas) {
        // In microphone mode a pressed button is a solid colored disc with the white icon;
        // unpressed, a white inner disc over the colored one leaves only a colored ring and a
        // tinted icon.
        if (currentButtonMode == ButtonMode.MICROPHONE) {
            if (pressed) {
                canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderRingLength/2, ringPaint);
                canvas.drawBitmap(pressedButtonIcon, (this.getWidth() - buttonIcon.getWidth())/2,
                        (this.getHeight() - buttonIcon.getHeight())/2, null);
            } else {
                canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderRingLength/2, ringPaint);
                canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderInnerLength/2, innerPaint);
                canvas.drawBitmap(buttonIcon, (this.getWidth() - buttonIcon.getWidth())/2,
                        (this.getHeight() - buttonIcon.getHeight())/2, null);
            }
        } else {
            // In contact mode the photo is rescaled every frame to the full ring size at the
            // padding offset, and nothing is drawn while no bitmap is set.
            if (contactBitmap != null) {
                canvas.drawBitmap(
                        Bitmap.createScaledBitmap(contactBitmap, borderRingLength, borderRingLength, true),
                        paddingPX, paddingPX, null);
            }
        }
    }

    private void drawPrerecording(Canvas canvas) {
        canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderRingLength/2, ringPaintGrey);
        if (currentButtonMode == ButtonMode.MICROPHONE) {
            // With unit 100 the diff is 20, so a value of 1 gives 100 - 26 = 74, smaller than the
            // 80 px white disc drawn next; at that point the colored ring is fully hidden.
            int coloredRingLength = (int) (borderRingLength - ringLengthInnerLengthDiff *
                    prerecordingToRecordingFloatValue * 1.3);
            canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, coloredRingLength / 2,
                    ringPaint);
            canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderInnerLength/2, innerPaint);
            canvas.drawBitmap(buttonIcon, (this.getWidth() - buttonIcon.getWidth())/2,
                    (this.getHeight() - buttonIcon.getHeight())/2, null);
        } else {
            canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, borderInnerLength/2, innerPaint);
            if (contactBitmap != null) {
                // The photo shrinks from the ring size toward contactPhotoLength: a value of 1
                // gives 100 - 44 = 56, and margin 10 + 22 = 32 centers it in the 120 px view.
                int contactSize = (int) (borderRingLength - prerecordingToRecordingFloatValue *
                        ringLengthContactPhotoLengthDiff);
                // Both lengths come from the same ratio, so shadowSize always equals contactSize.
                int shadowSize = (int) (borderRingLength - prerecordingToRecordingFloatValue *
                        ringLengthContactPhotoShadowLengthDiff);

                int margin = (int) (paddingPX + (borderRingLength - contactSize)/2);
                int shadowMargin = (int) (paddingPX + (borderRingLength - shadowSize)/2);
                // the shadow shrinks together with the contact photo
                canvas.drawBitmap(Bitmap.createScaledBitmap(innerShadowBitmap, contactSize, contactSize, false),
                        shadowMargin, shadowMargin, null);
                canvas.drawBitmap(Bitmap.createScaledBitmap(contactBitmap, contactSize, contactSize, false),
                        margin, margin, null);
            }
        }
    }

    private void drawRecording(Canvas canvas) {
        // The grey disc forms the track, and the colored wedge from 12 o'clock sweeps clockwise
        // over it, so 0.25 fills 90 degrees to 3 o'clock.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, borderRingLength / 2, ringPaintGrey);
        float sweepAngle = recordingFloatValue * 360;
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, ringPaint);
        // The white amplitude disc covers the wedge's center, so the progress shows only as a ring
        // around it.
        drawAmplitudeRecording(canvas);
        if (currentButtonMode == ButtonMode.MICROPHONE) {
            canvas.drawBitmap(buttonIcon, (this.getWidth() - buttonIcon.getWidth())/2,
                    (this.getHeight() - buttonIcon.getHeight())/2, null);
        } else {
            if (contactBitmap != null) {
                // With the example sizes this is 10 + 44/2 = 32, the offset that centers the 56 px
                // photo.
                int margin = (int) (paddingPX + ringLengthContactPhotoLengthDiff/2);
                int shadowMargin = (int) (paddingPX + ringLengthContactPhotoShadowLengthDiff/2);

                // draw shadow before picture so the picture layers on top
                canvas.drawBitmap(Bitmap.createScaledBitmap(innerShadowBitmap,
                        contactPhotoShadowLength, contactPhotoShadowLength, false),
                        shadowMargin, shadowMargin, null);
                canvas.drawBitmap(Bitmap.createScaledBitmap(contactBitmap,
                        contactPhotoLength, contactPhotoLength, true), margin, margin, null);
            }
        }
    }

    private void drawAmplitudeRecording(Canvas canvas) {
        // Each draw moves heartbeat a 0.025 lerp step toward its current target and reverses
        // within 0.05 of it, so it swings between about 0 and 0.5 only as often as the view is
        // redrawn.
        switch (pulseDirection) {
            case IN:
                heartbeat = MathUtil.lerp(heartbeat, 0f, 0.025f);
                if (Math.abs(0.0f - heartbeat) < 0.05f) {
                    pulseDirection = OUT;
                }
                break;
            case OUT:
                heartbeat = MathUtil.lerp(heartbeat, 0.5f, 0.025f);
                if (Math.abs(heartbeat - 0.5f) < 0.05f) {
                    pulseDirection = IN;
                }
                break;
        }
        // While sound is reported the heartbeat is reset to 0, so the idle pulse restarts from the
        // center once the amplitude drops back to 0.
        if (targetAmplitude > 0) {
            heartbeat = 0;
            // Lerp to the targetAmplitude.
            currentAmplitude = MathUtil.lerp((float) currentAmplitude, (float) targetAmplitude, 0.3f);
        } else {
            currentAmplitude = MathUtil.lerp((float) currentAmplitude, heartbeat, 0.4f);
        }

        // Radius is innerRadiusMin plus a bounce: with the example sizes an amplitude of 0.5 gives
        // 40 + 4 = 44 px, and an amplitude of 1 gives 48 px, still inside the 50 px ring.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2,
                innerRadiusMin + amplitudeBounceRadius * ((float) currentAmplitude), innerPaint);
    }

    /**
     * Nothing is invalidated here; the new value takes effect on the next frame drawn for another
     * reason.
     */
    public void setTargetAmplitude(double amplitude) {
        targetAmplitude = amplitude;
    }

    /**
     * While set, down, up and cancel are all ignored, so the pressed and toggled flags stay
     * frozen.
     */
    public void setPreventClick(boolean preventClick) { this.preventClick = preventClick; }

    public void setTogglable(boolean isTogglable) {
        this.isTogglable = isTogglable;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean isDisabled) {
        // Only onDraw reads this flag; touch handling does not check it.
        this.isDisabled = isDisabled;
        this.invalidate();
    }

    // When touch is released outside the button
    public void updateButtonIsTouchCancel() {
        // This acts only while pressed, so repeated cancels call onTouchCancel once; on a toggled
        // button it clears pressed but leaves isToggled true.
        if (!preventClick) {
            if (pressed) {
                pressed = false;
                invalidate();

                onTouchCancel();
            }
        }
    }

    // When touch is released on the button
    public void updateButtonIsTouchUp() {
        // Toggle sequence: down sets pressed; the first up sets isToggled and keeps pressed; the
        // next down is skipped because pressed is still true; the second up clears both.
        if (!preventClick) {
            if (pressed) {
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

    // When touch down event initiated on button
    public void updateButtonIsTouchDown() {
        if (!preventClick) {
            // The check skips the down of a toggled button's second tap, so onTouchDown is not
            // called for it.
            if (!pressed) {
                pressed = true;
                invalidate();

                onTouchDown();
            }
        }
    }

    public void setToggleState(boolean isToggled) {
        // This has no effect unless the button is togglable; otherwise it sets pressed and toggled
        // together and fires onTouchUp even when the state does not change.
        if (isTogglable) {
            pressed = isToggled;
            this.isToggled = isToggled;
            invalidate();

            onTouchUp(isToggled);
        }
    }

    public void setIcon(int icon) {
        buttonIconResourceID = icon;
        // Only the white disabled and pressed icons are rebuilt here; buttonIcon is rebuilt from
        // the new ID when the user color is next applied.
        disabledButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(),
                buttonIconResourceID, Color.WHITE);
        pressedButtonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(), buttonIconResourceID,
                Color.WHITE);
        this.invalidate();
    }

    public void setContactByteArray(byte[] byteArray) { contactByteArray = byteArray; }

    public void setContactBitmap(Bitmap bitmap) {
        contactBitmap = bitmap;
        this.invalidate();
    }

    public void setButtonMode(ButtonMode mode) {
        currentButtonMode = mode;
        this.invalidate();
    }

    /**
     * This does not invalidate; the new state appears on the next redraw, such as one triggered by
     * a progress setter.
     */
    public void setCurrentButtonState(ButtonState state) { currentButtonState = state; }

    public void setPrerecordingToRecordingFloatValue(float percentFloat) {
        prerecordingToRecordingFloatValue = percentFloat;
        this.invalidate();
    }

    /**
     * The fraction of a full turn drawn clockwise from 12 o'clock; no range is checked, and the
     * value is multiplied by 360 in drawRecording.
     */
    public void setRecordingFloatValue(float sweepWithStartingAngleNegative90) {
        recordingFloatValue = sweepWithStartingAngleNegative90;
        this.invalidate();
    }

    private void updateColorFromCurrentUserColor(int newColor) {
        // The ring paint and the tinted icon share one color, so they always change together.
        ringPaint.setColor(newColor);
        buttonIcon = BitmapUtilsW.getColorMaskedBitmapRawColor(getResources(),
                buttonIconResourceID, newColor);
        this.invalidate();
    }

    public void updateColorFromCurrentUserColor() {
        // Called from the constructor and, via the UI thread, from the listener.
        int newColor = currentUserController.getUserColor();
        updateColorFromCurrentUserColor(newColor);
    }

    /**
     * MICROPHONE draws the tinted icon; CONTACT draws contactBitmap in its place.
     */
    public enum ButtonMode {
        MICROPHONE, CONTACT
    }
    /**
     * These pick drawStatic, drawPrerecording or drawRecording in onDraw.
     */
    public enum ButtonState {
        STATIC, PRERECORDING, RECORDING
    }
}
