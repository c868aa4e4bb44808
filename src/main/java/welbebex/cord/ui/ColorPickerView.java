/*
 * Shows a bitmap scaled to cover the view, with everything outside a centred circle dimmed and a
 * ring drawn around the circle. updatePhotoMatrix computes the scale, offset and radius, and both
 * onDraw and cropPhoto depend on them. It runs after each new bitmap and each size change. confirm
 * crops the circled square from the source bitmap and passes it, with the stored request code, to
 * the dialer pad manager.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.dialerPad.DialerPadManager;

/**
 * Full-screen preview of a photo just taken or picked, dimmed outside a centred circle that marks
 * the part kept. The confirm button crops that square and hands it on through
 * DialerPadManager.notifyAvatarLoaded with the request code given at construction (0 own photo,
 * 16 new group, 24 group avatar), so the screen that asked for the photo can save it.
 */
public class ColorPickerView extends FrameLayout {

    /**
     * Handed back unchanged with the cropped photo.
     */
    private final int requestCode;
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix photoMatrix = new Matrix();
    private final Path dimPath = new Path();
    private final ActionButton confirmButton;
    private Bitmap bitmap;

    /**
     * These four values are written only by updatePhotoMatrix and read by cropPhoto to map view
     * coordinates back to bitmap pixels.
     */
    private float photoScale;
    private float photoLeft;
    private float photoTop;
    private float cropRadius;

    /**
     * Looked up by name at field initialisation, before the constructor body runs.
     */
    private DialerPadManager dialerPadController =
            (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

    public ColorPickerView(Context context, int requestCode) {
        this(context, null, requestCode);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int requestCode) {
        super(context, attrs);
        this.requestCode = requestCode;
        setBackgroundColor(Color.BLACK);
        // Touches must not reach the screen under the preview.
        setClickable(true);
        setWillNotDraw(false);

        dimPaint.setColor(getResources().getColor(R.color.screen_dim));
        dimPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is stroked at twice the dp_spacing dimension.
        ringPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_spacing) * 2);
        ringPaint.setColor(Color.WHITE);

        confirmButton = new ActionButton(context);
        confirmButton.setText(getResources().getString(R.string.ob_confirm_photo_ok));
        confirmButton.setOnClickListener(new PhotoConfirmListener(this));
        addView(confirmButton);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // If the view has no size yet, the matrix is built later by onSizeChanged.
        updatePhotoMatrix();
        invalidate();
    }

    public void setUserColor(int color) {
        ringPaint.setColor(color);
        confirmButton.setButtonColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePhotoMatrix();
    }

    /**
     * Scales the photo to cover the whole view, centred, and sizes the crop circle to three
     * quarters of the shorter side.
     */
    private void updatePhotoMatrix() {
        int w = getWidth();
        int h = getHeight();
        // Computed before the early return so the radius follows the size even without a bitmap. A
        // 1080x1920 view gives 405, a diameter of 810, three quarters of 1080.
        cropRadius = Math.min(w, h) * 3 / 8f;
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // The larger ratio makes the photo cover the view. A 3000x4000 bitmap in 1080x1920 gives
        // 0.36 and 0.48, so the scale is 0.48, the width is 1440, left is -180 and top is 0.
        photoScale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        photoLeft = (w - bitmap.getWidth() * photoScale) / 2f;
        photoTop = (h - bitmap.getHeight() * photoScale) / 2f;
        photoMatrix.setScale(photoScale, photoScale);
        photoMatrix.postTranslate(photoLeft, photoTop);

        dimPath.reset();
        // Even-odd filling turns the circle into a hole in the rectangle, so the dim paint covers
        // only the outside.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, w, h, Path.Direction.CW);
        dimPath.addCircle(w / 2f, h / 2f, cropRadius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int buttonHeight = confirmButton.getMeasuredHeight();
        // The button keeps its measured height and spans the full width along the bottom edge.
        confirmButton.layout(0, getHeight() - buttonHeight, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Order matters: photo first, then the dim layer, then the ring on top.
            canvas.drawBitmap(bitmap, photoMatrix, photoPaint);
            canvas.drawPath(dimPath, dimPaint);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, cropRadius, ringPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, consuming every touch sequence even when the superclass would not.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * The square of the photo under the crop circle, at the photo's own resolution.
     */
    final Bitmap cropPhoto() {
        // With no bitmap or no computed scale, the bitmap comes back as it is: null, or whole and
        // uncropped.
        if (bitmap == null || photoScale == 0) {
            return bitmap;
        }
        // Converts the circle's diameter to bitmap pixels: 810 / 0.48 gives 1687, then it is
        // clamped to at least 1 and to the bitmap's shorter side.
        int size = (int) (cropRadius * 2 / photoScale);
        size = Math.max(1, Math.min(size, Math.min(bitmap.getWidth(), bitmap.getHeight())));
        // The circle's top-left corner in bitmap pixels: (540 - 405 + 180) / 0.48 gives x 656, and
        // (960 - 405 - 0) / 0.48 gives y 1156.
        int x = (int) ((getWidth() / 2f - cropRadius - photoLeft) / photoScale);
        int y = (int) ((getHeight() / 2f - cropRadius - photoTop) / photoScale);
        // Clamping keeps the square inside the bitmap, as createBitmap requires.
        x = Math.max(0, Math.min(x, bitmap.getWidth() - size));
        y = Math.max(0, Math.min(y, bitmap.getHeight() - size));
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }

    final void confirm() {
        Bitmap cropped = cropPhoto();
        // cropPhoto returns null only when there is no bitmap, and then nothing is sent.
        if (cropped != null) {
            dialerPadController.notifyAvatarLoaded(cropped, requestCode);
        }
    }
}
