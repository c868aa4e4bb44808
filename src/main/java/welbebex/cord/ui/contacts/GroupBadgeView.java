/*
 * Draws a small group badge: a blurred glow ring bitmap, a white filled circle, and a tinted group
 * icon centred on top. Every size derives from the circle unit width: glowRadius is a quarter of
 * it, blurRadius a fifth of that, and the view measures itself as a square of a quarter unit plus
 * two blur radii. The glow bitmap is built once and shared by all instances, and ContactListItem
 * reads blurRadius to place the badge.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;

public class GroupBadgeView extends View {
    /**
     * Shared by all instances and built by the first one constructed, using that instance's sizes.
     */
    private static Bitmap glowBitmap;
    private Bitmap badgeIcon;
    /**
     * Field initialisers run in declaration order, so each size below derives from the ones above.
     * A 100 px unit gives glowRadius 25, blurRadius 5, glowPadding 1, totalSize 35 and glowOffset
     * 5.
     */
    private int iconSize = ViewDimens.getCircleUnitWidth();
    private Rect iconBounds = new Rect();
    private int glowRadius = iconSize / 4 ;
    public int blurRadius = (int) (glowRadius * 0.2f);
    private Paint fillPaint;
    private Paint glowPaint;
    private Rect glowBounds;
    private int glowPadding = blurRadius / 4;
    private int totalSize = blurRadius * 2 + glowRadius;
    private int glowOffset = (totalSize - glowRadius) / 2;

    public GroupBadgeView(Context context) {
        this(context, null);
    }

    public GroupBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupBadgeView(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);

        // OUTER blur paints only outside the shape's edge, giving a halo without filling the
        // circle.
        BlurMaskFilter filter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER);

        glowPaint = new Paint();
        glowPaint.setColor(getResources().getColor(R.color.dialer_shadow_gradient_start));
        glowPaint.setAntiAlias(true);
        glowPaint.setMaskFilter(filter);

        if (glowBitmap == null) {
            glowBitmap = createGlowBitmap(glowPaint);
        }

        // The glow is drawn at bitmap size, shifted by glowPadding horizontally and by twice that
        // vertically; a padding of 1 with a 33 px bitmap gives the rect (1, 2, 34, 35).
        glowBounds = new Rect(glowPadding, glowPadding * 2, glowPadding + glowBitmap.getWidth(), glowPadding * 2 + glowBitmap.getHeight());
    }

    /**
     * Decodes and tints a new icon on each call; iconBounds is updated only in onMeasure, and only
     * while an icon is present.
     */
    public void setBadgeColor(int color) {
        badgeIcon = BitmapUtils.decodeResourceTintedColor(getResources(),R.drawable.group_icon, color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iconBoxSize = iconSize / 4;
        int contactIconSize = iconSize / 4;
        int contactIconLargeSize = contactIconSize;
        // Forces an exact square of a quarter unit plus two blur radii, such as 25 + 10 = 35,
        // whatever the parent asks for.
        int widthSpec = MeasureSpec.makeMeasureSpec(contactIconLargeSize + (blurRadius * 2), MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, widthSpec);
        int circleWidth = (contactIconLargeSize + blurRadius * 2);

        // Image badge for group:
        if (badgeIcon != null) {

            int maxWidth = iconBoxSize / 2;
            // The icon width is fixed at half the box, and its height follows the aspect ratio,
            // centred in the square. A square icon in a 25 px box is 12x12 at (11, 11) within a 35
            // px view.
            float imageRatio = (float) badgeIcon.getWidth() / (float) badgeIcon.getHeight();
            int imageWidth = (int) (maxWidth);
            int imageHeight = (int) (imageWidth / imageRatio);
            int left = (circleWidth - imageWidth) / 2;
            int top = (circleWidth - imageHeight) / 2;
            iconBounds.set(left, top, left + imageWidth, top + imageHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (glowBounds != null && glowBitmap != null) {
            canvas.drawBitmap(glowBitmap, null, glowBounds, null);
        }
        // The white circle's radius is an eighth of the unit, such as 12 px for 100, which equals
        // half of glowRadius.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, iconSize / 8, fillPaint);

        // Group icon.
        if (iconBounds != null && badgeIcon != null) {
            canvas.drawBitmap(badgeIcon, null, iconBounds, null);
        }
    }

    /**
     * With the default fill style, a full 360-degree arc is a filled oval. For example, a 23 px
     * circle at (5, 5) in a 33 px bitmap, whose 5 px outer blur just reaches the bitmap edge.
     */
    private Bitmap createGlowBitmap(Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(totalSize - glowPadding * 2, totalSize - glowPadding * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawArc(new RectF(glowOffset, glowOffset, glowOffset + glowRadius - glowPadding * 2, glowOffset + glowRadius - glowPadding * 2), 0, 360, false, paint);
        return bitmap;
    }
}
