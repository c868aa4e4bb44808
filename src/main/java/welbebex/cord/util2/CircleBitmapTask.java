/*
 * Decodes a Volley cache entry in the background while holding the shared bitmapLock. It crops the
 * image to the default circle size and passes the result to the callback's onBitmap unless the
 * task was cancelled.
 */
package welbebex.cord.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;

// task that creates and delivers a circle bitmap with default dimensions
final class CircleBitmapTask extends AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> { // input type, progress type, result type
    final ResultListener callback;
    CircleBitmapTask(ResultListener callback) {
        this.callback = callback;
    }
    @Override
    protected Bitmap doInBackground(com.android.volley.Cache.Entry... input) {
        Bitmap result = null;
        synchronized (BitmapUtils.bitmapLock) {
            // Only the first entry is used.
            com.android.volley.Cache.Entry entry = input[0];
            if (!isCancelled()) {
                // A failed decode returns null, and the crop below is then skipped.
                Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                if (bitmap == null) {
                    result = null;
                } else if (isCancelled()) {
                    // A cancel after the decode frees the decoded bitmap and leaves the result
                    // null.
                    bitmap.recycle();
                } else {
                    Bitmap resized = BitmapUtils.cropToCircleDefault(bitmap);
                    if (isCancelled()) {
                        // If the cancel arrives during the crop, both the source and the crop are
                        // recycled.
                        bitmap.recycle();
                        resized.recycle();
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
