/*
 * Shows a white-tinted cross icon, unscaled and centered, as a cancel button. Pressing dims it to
 * half opacity, and releasing restores full opacity and calls the registered ResultListener's
 * onComplete.
 */
package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.BitmapUtils;

public class CancelButtonView extends ImageView {
    private ResultListener cancelCallback;
    private Rect bounds;

    public CancelButtonView(Context context) {
        this(context, null);
    }

    public CancelButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CancelButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bounds = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;

        Bitmap bitmap = BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.x, Color.WHITE);

        setImageBitmap(bitmap);
        setScaleType(ScaleType.CENTER);

        // The bounds start at the origin and match the decoded bitmap's pixel size. getBitmapSize
        // returns this same Rect object, so a caller that changes it changes the view's own copy.
        bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    public void setCancelCallback(ResultListener callback) {
        this.cancelCallback = callback;
    }

    public Rect getBitmapSize() {
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(1.0f);
                if (cancelCallback != null) {
                    cancelCallback.onComplete();
                }
                break;
        }

        // Consuming every event, including ACTION_DOWN, is what keeps the rest of the gesture, and
        // so ACTION_UP, coming to this view. Returning false on DOWN would stop later events from
        // reaching it.
        return true;
    }
}
