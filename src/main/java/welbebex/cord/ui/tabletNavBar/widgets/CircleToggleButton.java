/*
 * Draws a round button on a canvas, with a blurred shadow, an optional outline ring and an icon
 * tinted in the current user's color. Touches reach it through CircleButtonTouchListener, which
 * calls press, release and cancelPress. These update the pressed and toggled flags, redraw, and
 * fire the empty onPress, onCancel, onClick or onToggleChanged hooks for subclasses. While
 * attached to a window it listens to the current-user controller, so the ring and icon follow
 * color changes. Its measured size is fixed from the base size plus padding, not from the parent's
 * constraints.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;

public class CircleToggleButton extends View {

    CurrentUserController userController;

    private Paint ringPaint;
    private Paint greyPaint;
    private Paint whitePaint;
    private Paint shadowPaint;
    private Bitmap shadowBitmap;
    private Bitmap iconBitmap;
    private Bitmap greyIcon;
    private Bitmap alternateIcon;

    private boolean togglable = false;
    private boolean toggled = false;
    private boolean disabled = false;
    private boolean pressed = false;
    private boolean preventClick = false;
    private boolean visible = true;

    /**
     * Static, so all instances share it, and each constructor overwrites it with the circle-button
     * padding. It serves as the margin on each side and as the shadow blur radius.
     */
    public static float density;

    public static float shadowRatio = 0.1f;

    private int buttonSize;
    /**
     * Diameter of the inner filled circle. It is 80% of buttonSize when outlined, so the ring
     * shows around it, and equal to buttonSize otherwise.
     */
    private int activeSize;
    /**
     * Measured width and height: buttonSize plus the padding on both sides.
     */
    private int totalSize;
    private int baseSize;

    private int shadowRadius;

    private int iconResId;

    private boolean alternate;
    private boolean outlined;

    /**
     * One listener per button, added to the controller on attach and removed on detach.
     */
    UserListener userListener = new CircleButtonUserListener(this);

    public CircleToggleButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public CircleToggleButton(Context context, boolean outlined, boolean alternate, int baseSize, int resId) {
        this(context, null, 0, outlined, alternate, baseSize, resId);
    }

    /**
     * Defaults used for inflation from XML: outlined, not alternate, the large circle width and
     * the mic icon.
     */
    public CircleToggleButton(Context context, AttributeSet attr) {
        this(context, attr, 0, true, false, ViewDimens.getLargeCircleWidth(), R.drawable.tablet_mic);
    }

    /**
     * The order of steps matters. getDependencies must run before refreshColor, which reads
     * userController. density must be set before computeSizes, and sizes before getShadow, which
     * uses totalSize and shadowRadius. refreshColor sets iconBitmap, which onDraw needs in every
     * state.
     */
    public CircleToggleButton(Context context, AttributeSet attr, int defStyle, boolean outline, boolean active, int size, int resId) {
        super(context, attr, defStyle);
        getDependencies();
        setWillNotDraw(false);
        density = ViewDimens.getCircleButtonPadding();

        outlined = outline;
        alternate = active;
        baseSize = size;
        iconResId = resId;
        computeSizes();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);

        int grey = getResources().getColor(R.color.circle_button_grey);
        greyPaint = new Paint();
        greyPaint.setColor(grey);
        greyPaint.setAntiAlias(true);
        greyIcon = BitmapUtils.decodeResourceTintedColor(getResources(), resId, Color.WHITE);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setAntiAlias(true);

        shadowBitmap = getShadow();
        refreshColor();

        alternateIcon = BitmapUtils.decodeResourceTintedColor(getResources(), resId, Color.WHITE);

        attachTouchListener();
    }

    private void computeSizes() {
        buttonSize = baseSize;
        // Example: base 100 and padding 8 give totalSize 116, shadowRadius 8 and, when outlined,
        // activeSize 80.
        totalSize = (int) (buttonSize + density * 2);

        shadowRadius = (int) (density);
        if (outlined) {
            activeSize = (int) (buttonSize * 0.8f);
        } else {
            activeSize = buttonSize;
        }
    }

    private void getDependencies() {
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
    }

    private void register() {
        userController.addListener(userListener);
    }

    private void unregister() {
        userController.removeListener(userListener);
    }

    private void attachTouchListener() {
        setOnTouchListener(new CircleButtonTouchListener(this));
    }

    private Bitmap getShadow() {
        int color = getResources().getColor(R.color.circle_button_shadow);
        // The OUTER blur draws only the halo outside the circle, so the circle's inside stays
        // transparent in the shadow bitmap.
        BlurMaskFilter shadow = new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setMaskFilter(shadow);
        shadowPaint.setColor(color);

        // The bitmap is shadowRadius larger on each side so the blur isn't clipped. onDraw draws
        // it at -shadowRadius, which puts its centre at totalSize / 2, the view's centre.
        Bitmap bmp = Bitmap.createBitmap(totalSize + shadowRadius * 2, totalSize + shadowRadius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawCircle(shadowRadius + totalSize / 2, shadowRadius + totalSize / 2, buttonSize / 2, shadowPaint);
        return bmp;
    }

    /**
     * Returns the laid-out width, which is totalSize including padding rather than buttonSize;
     * this is zero before layout.
     */
    public int getButtonDiameter() {
        return getWidth();
    }

    public boolean isToggled() {
        return toggled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        register();
        refreshColor();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and is always a totalSize square.
        setMeasuredDimension(totalSize, totalSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Disabled state: a grey circle with the white icon and no shadow or ring. Every branch
        // centres its icon using iconBitmap's size, whichever bitmap it draws.
        if (disabled) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, buttonSize / 2, greyPaint);
            canvas.drawBitmap(greyIcon, (getWidth() - iconBitmap.getWidth()) / 2, (getHeight() - iconBitmap.getHeight()) / 2, null);
        } else {
            // Resting look: shadow, optional ring, then the inner circle. When alternate, it is
            // filled with the ring color and carries the white icon; otherwise it is white with
            // the tinted icon. The pressed look swaps these fills, and when not alternate it drops
            // the shadow.
            if (!pressed) {
                canvas.drawBitmap(shadowBitmap, -shadowRadius, -shadowRadius, shadowPaint);
                if (outlined) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, buttonSize / 2, ringPaint);
                }
                if (alternate) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, activeSize / 2, ringPaint);
                    canvas.drawBitmap(alternateIcon, (getWidth() - iconBitmap.getWidth()) / 2, (getHeight() - iconBitmap.getHeight()) / 2, null);
                } else {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, activeSize / 2, whitePaint);
                    canvas.drawBitmap(iconBitmap, (getWidth() - iconBitmap.getWidth()) / 2, (getHeight() - iconBitmap.getHeight()) / 2, null);
                }
            } else {
                if (alternate) {
                    canvas.drawBitmap(shadowBitmap, -shadowRadius, -shadowRadius, shadowPaint);
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, buttonSize / 2, whitePaint);
                    canvas.drawBitmap(iconBitmap, (getWidth() - iconBitmap.getWidth()) / 2, (getHeight() - iconBitmap.getHeight()) / 2, null);
                } else {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, buttonSize / 2, ringPaint);
                    canvas.drawBitmap(alternateIcon, (getWidth() - iconBitmap.getWidth()) / 2, (getHeight() - iconBitmap.getHeight()) / 2, null);
                }
            }

        }
    }

    /**
     * Empty hooks for subclasses, each called after the matching state change and invalidate.
     */
    protected void onPress() {}
    protected void onCancel() {}
    protected void onClick() {}
    protected void onToggleChanged(boolean toggled) {}

    /**
     * While set, press, release and cancelPress do nothing, so state and hooks stay unchanged.
     * setToggleState does not check it.
     */
    public void setPreventClick(boolean preventClick) {
        this.preventClick = preventClick;
    }

    public void setTogglable(boolean toggle) {
        this.togglable = toggle;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disable) {
        this.disabled = disable;
        invalidate();
    }

    public void cancelPress() {
        if (!preventClick) {
            // A toggled togglable button stays drawn pressed after a cancel; any other button
            // returns to the resting look.
            pressed = togglable && toggled;
            invalidate();
            onCancel();
        }
    }

    public void release() {
        if (!preventClick) {
            // For a togglable button, a release while toggled clears both flags. A release while
            // untoggled sets toggled and leaves pressed as press set it, normally true, so the
            // button stays drawn pressed. A non-togglable button always returns to resting.
            if (togglable) {
                if (toggled) {
                    pressed = false;
                    toggled = false;
                } else {
                    toggled = true;
                }
            } else {
                pressed = false;
            }
            invalidate();
            if (togglable) {
                onToggleChanged(toggled);
            } else {
                onClick();
            }
        }
    }

    public void press() {
        if (!preventClick) {
            pressed = true;
            invalidate();
            onPress();
        }
    }

    /**
     * Sets the state without a touch and ignores preventClick, but still fires onToggleChanged. It
     * does nothing for a non-togglable button.
     */
    public void setToggleState(boolean on) {
        if (togglable) {
            pressed = on;
            toggled = on;
            invalidate();
            onToggleChanged(on);
        }
    }

    /**
     * Decodes the icon again, tinted in the given color, on every call.
     */
    void applyColor(int color) {
        ringPaint.setColor(color);
        iconBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), iconResId, color);
        invalidate();
    }

    /**
     * Reads the color from userController, so getDependencies must have run first.
     */
    final void refreshColor() {
        applyColor(userController.getUserColor());
    }

}
