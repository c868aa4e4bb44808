/*
 * Draws a fixed-size square avatar: a drawable resource tinted with the current user's color. The
 * color comes from the CurrentUserController fetched in the constructor. While the view is
 * attached, a listener repaints it whenever that user or color changes. Each repaint decodes a new
 * bitmap in setAvatar and invalidates the view, and onDraw centers whatever bitmap is current.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.util2.BitmapUtils;

public class ContactAvatarView extends FrameLayout implements NavBarItem {

    CurrentUserController userController;
    /**
     * Built once per view, so the same instance is added on attach and removed on detach.
     */
    UserListener listener = new AvatarViewListener(this);

    private int avatarId;
    private Bitmap avatarBitmap;
    private int size;

    public ContactAvatarView(Context context, AttributeSet attrs, int defStyle,
                             int size, int avatarId) {
        super(context, attrs, defStyle);

        // The controller must be fetched before refreshAvatar, which dereferences
        // userController.
        getDependencies();

        // The listener is registered on attach and removed on detach.

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        params.width = size;
        params.height = size;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);

        this.size = size;
        this.avatarId = avatarId;

        // Decodes a first bitmap here, so onDraw has one even before the view is attached.
        refreshAvatar();
    }

    public ContactAvatarView(Context context, int size, int avatarId) {
        this(context, null, 0, size, avatarId);
    }

    private void getDependencies() {
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
    }

    private void registerListener() {
        userController.addListener(listener);
    }

    private void unregisterListener() {
        userController.removeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListener();
        // Re-reads the color on attach, because the listener is removed while detached and misses
        // any changes made then.
        refreshAvatar();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        unregisterListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = avatarBitmap.getHeight();
        int width = avatarBitmap.getWidth();

        // Centers the bitmap in the square. For size 100 and an 80-pixel bitmap the offset is (100
        // - 80) / 2 = 10. A bitmap larger than size gets a negative offset and is cut off at its
        // edges.
        int offsetLeft = (size - width) / 2;
        int offsetTop = (size - height) / 2;

        canvas.drawBitmap(avatarBitmap, offsetLeft, offsetTop, null);
    }

    final void setAvatar(int color) {
        avatarBitmap = BitmapUtils.decodeResourceTintedColor(getResources(), avatarId, color);
        invalidate();
    }

    final void refreshAvatar() {
        setAvatar(userController.getUserColor());
    }
}
