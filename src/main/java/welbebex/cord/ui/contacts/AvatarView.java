/*
 * Draws a round contact avatar: either a face bitmap scaled into a fixed square, or a colored
 * circle with a centered initial or count. loadFace drives image loading through package-private
 * fields: one running ImageLoadTask (currentLoader), one queued task (pendingLoader) and a network
 * fallback (faceRequest). AvatarLoadCallback, PendingLoadCallback and the Volley listeners read
 * and clear these fields as results arrive. Each setter calls invalidate, so the next onDraw shows
 * the change.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.api2.ImageRequest;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.ImageLoadTask;

public class AvatarView extends View {
    /**
     * Network fallback request started by AvatarLoadCallback; its listeners null it when it
     * finishes, and loadFace cancels it when the face changes.
     */
    ImageRequest faceRequest;
    private String faceUrl;
    private String faceName;
    private String initial;

    private Bitmap faceBitmap;
    private Paint circlePaint;
    private TextPaint textPaint;
    private Rect textBounds;
    private Rect circleBounds;
    private int size;

    /**
     * currentLoader is the task now running; pendingLoader waits to be started by
     * PendingLoadCallback after the previous task was cancelled.
     */
    ImageLoadTask currentLoader;
    ImageLoadTask pendingLoader;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        FontUtils.fillScreen(this);

        // Every size here derives from one unit, e.g. unit 90 gives text size 27 and a 60 by 60
        // circle area.
        size = ViewDimens.getCircleUnitWidth();

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        textPaint.setTextSize(size * .3f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textBounds = new Rect();
        // The bitmap is drawn into this rectangle from the top-left corner, while the fallback
        // circle in onDraw is centered on the view and only takes this rectangle's width as its
        // diameter.
        circleBounds = new Rect(0, 0, size * 2 / 3, size * 2 / 3);
    }

    public void setColorFromName(String firstName, String lastName) {
        int color = BitmapUtils.parseColor(firstName);
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setFirstInitial(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Only the first character is kept, uppercased, and its bounds are measured; an empty
            // or null name clears the initial so only the circle is drawn.
            initial = name.toUpperCase().substring(0, 1);
            textPaint.getTextBounds(initial, 0, 1, textBounds);
        } else {
            initial = null;
        }
        invalidate();
    }
    
    public void setEveryoneCount(int count) {
        // String.valueOf never returns an empty string, so the bounds are always measured, e.g. 12
        // becomes "12" and is drawn as two characters.
        initial = String.valueOf(count);
        if (!TextUtils.isEmpty(initial)) {
            textPaint.getTextBounds(initial, 0, initial.length(), textBounds);
        }
        invalidate();
    }

    public void setFaceBitmap(Bitmap faceBitmap) {
        this.faceBitmap = faceBitmap;
        invalidate();
    }

    public Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (faceBitmap != null) {
            canvas.drawBitmap(faceBitmap, null, circleBounds, null);
        } else {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleBounds.width() / 2, circlePaint);
            if (!TextUtils.isEmpty(initial)) {
                // Baseline y is (height - (ascent + descent)) / 2, and ascent is negative, so the
                // glyphs sit centered, e.g. height 90, ascent -20, descent 5 gives 52.5.
                canvas.drawText(initial, getWidth() / 2, (getHeight() - (textPaint.ascent() + textPaint.descent())) / 2f,
                        textPaint);
            }
        }
    }

    /**
     * There are three cases. A null URL clears everything. The same URL as before returns without
     * touching the bitmap. A new URL clears the shown bitmap, cancels the network request and
     * starts or queues a cached-image task. The name is stored first, so it changes even on the
     * early return.
     */
    public void loadFace(String faceUrl, String name) {
        this.faceName = name;
        if (faceUrl == null) {
            if (faceRequest != null) {
                faceRequest.cancel();
            }

            if (currentLoader != null) {
                // If the task cannot be cancelled it is flagged preferPrimary; either way it is
                // dropped from this view.
                if (!currentLoader.cancel(true)) {
                    currentLoader.preferPrimary = true;
                }
                currentLoader = null;

                // The queued task is dropped only when a running task existed; with no running
                // task, pendingLoader is left as it was.
                pendingLoader = null;
            }

            this.faceUrl = null;
            this.setFaceBitmap(null);

        } else if (this.faceUrl != null && faceUrl.equals(this.faceUrl)) {
            // Don't bother updating the view if the face URL is the same
            return;

        } else {
            this.faceUrl = faceUrl;
            this.setFaceBitmap(null);

            if (faceRequest != null) {
                faceRequest.cancel();
            }

            // this.faceUrl was just set from a non-null argument, so this check always passes.
            if (this.faceUrl != null) {
                ImageLoadTask newLoader = BitmapUtils.newCachedImageWithFallbackTask(new AvatarLoadCallback(this),
                        new PendingLoadCallback(this));

                // With a task running, the new one is only queued. Just PendingLoadCallback starts
                // it, running whatever pendingLoader holds when it is called.
                if (currentLoader != null) {
                    pendingLoader = newLoader;
                    pendingLoader.cacheKey = faceUrl;
                    pendingLoader.url = faceName;

                    if (!currentLoader.cancel(true)) {
                        currentLoader.preferPrimary = true;
                    }
                    currentLoader = null;
                } else {
                    currentLoader = newLoader;
                    currentLoader.cacheKey = faceUrl;
                    currentLoader.url = faceName;
                    // The task runs on the shared thread pool and receives the url field first and
                    // the cacheKey field second.
                    currentLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentLoader.url,
                            currentLoader.cacheKey);
                    pendingLoader = null;
                }
            }
        }
    }
}
