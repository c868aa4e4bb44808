package welbebex.cord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;

public class RetryImageView extends ImageView {
    /**
     * Pixel size of the decoded fail image. ScaleType CENTER draws it unscaled.
     */
    private Rect bitmapSize = null;
    private ResultListener retryCallback;

    public RetryImageView(Context context) {
        this(context, null);
    }

    public RetryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RetryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Decoded once per view. The constructor dereferences the result, so the resource must
        // decode.
        Bitmap retry = BitmapFactory.decodeResource(getResources(), R.drawable.fail);
        setImageBitmap(retry);
        setScaleType(ScaleType.CENTER);

        bitmapSize = new Rect(
                0,
                0,
                retry.getWidth(),
                retry.getHeight());
    }

    /*
     *  This class provides a retry button. It is drawn dimmed while pressed
     *  and fires the retry callback when released.
     */
    public void setRetryCallback(ResultListener retryCallback) {
        this.retryCallback = retryCallback;
    }

    public Rect getBitmapSize() {
        return bitmapSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When user touches the button, change the image's opacity.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dim feedback lasts from down until the up action restores it.
                setAlpha(0.5F);
                
                break;

            case MotionEvent.ACTION_UP:
                // Restore opacity and call callback if not null.
                setAlpha(1.0F);
                // With no callback set, release only restores opacity.
                if (retryCallback != null) {
                    retryCallback.onComplete();
                }
                break;
        }

        // Consumes every event so this view keeps the gesture and receives ACTION_UP.
        return true;
    }
}
