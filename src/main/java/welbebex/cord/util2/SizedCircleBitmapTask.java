/*
 * Follows the same flow as the default circle task but crops to the diameter given at
 * construction. It decodes the cache entry while holding bitmapLock, crops it and hands the bitmap
 * to onBitmap unless the task was cancelled.
 */
package welbebex.cord.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;

// task that crops a cached image to a circle of a given size and delivers it to a callback
final class SizedCircleBitmapTask extends AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> { // input type, progress type, result type
    final int size;
    final ResultListener callback;
    SizedCircleBitmapTask(int dim, ResultListener callback) {
        // The diameter in pixels of the square output bitmap.
        size = dim;
        this.callback = callback;
    }
    @Override
    protected Bitmap doInBackground(com.android.volley.Cache.Entry... input) {
        Bitmap result = null;
        synchronized (BitmapUtils.bitmapLock) {
            com.android.volley.Cache.Entry entry = input[0];
            if (!isCancelled()) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                if (bitmap == null) {
                    result = null;
                } else if (isCancelled()) {
                    // A cancel after the decode frees the decoded bitmap and leaves the result
                    // null.
                    bitmap.recycle();
                } else {
                    Bitmap resized = BitmapUtils.cropToCircle(bitmap, size);
                    if (isCancelled()) {
                        // A cancel during the crop frees both the crop and its source.
                        resized.recycle();
                        bitmap.recycle();
                    } else {
                        result = resized;
                    }
                }
            }
        }
        return result;
    }
    @Override
    protected void onCancelled(Bitmap result) {
        onResult(result);
    }
    @Override
    protected void onPostExecute(Bitmap result) {
        deliver(result);
    }
    // cleanup operations, if required
    protected void onResult(Bitmap result) {

    }
    protected void deliver(Bitmap result) {
        // A failed decode still reaches the callback, as a null bitmap.
        if (!isCancelled() && callback != null) {
            callback.onBitmap(result);
        }
    }
}
