/*
 * Looks up a contact's cached image by name on a background thread, holding
 * BitmapUtils.bitmapLock. It decodes the image, crops it to the default circle and hands an
 * ImageLoadResult to the callback. Cancellation is checked between steps, and bitmaps made before
 * a late cancel are recycled. Delivery is skipped when preferPrimary is set or when the task was
 * cancelled.
 */
package welbebex.cord.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;

final class CachedCircleImageTask extends ImageLoadTask { // input type, progress type, result type
    final ResultListener callback;
    CachedCircleImageTask(ResultListener callback) {
        this.callback = callback;
    }
    @Override
    protected ImageLoadResult loadImage(String... input) {
        ImageLoadResult result = null;
        synchronized (BitmapUtils.bitmapLock) {
            // input[0] is the name used for the cache lookup and is stored as url. input[1] is the
            // cache key, copied as is.
            String contactName = input[0];
            String cacheKey = input[1];
            result = new ImageLoadResult();
            result.url = contactName;
            result.cacheKey = cacheKey;
            if (!isCancelled()) {
                com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(contactName);
                if (entry != null) {
                    // success is set before decoding, so a cancel after the decode leaves it true
                    // with no bitmap.
                    result.success = true;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                    if (!isCancelled()) {
                        if (bitmap == null) {
                            // An entry that does not decode gives success false.
                            result.success = false;
                        } else {
                            Bitmap resized = BitmapUtils.cropToCircleDefault(bitmap);
                            if (isCancelled()) {
                                bitmap.recycle();
                                resized.recycle();
                            } else {
                                result.bitmap = resized;
                            }
                        }
                    }
                } else {
                    result.success = false;
                    result.bitmap = null;
                }
            }
        }
        return result;
    }
    @Override
    protected void onCancelled(ImageLoadResult result) {
        // A cancelled task only reaches the empty onResult hook and never calls the callback.
        onResult(result);
    }
    @Override
    protected void onPostExecute(ImageLoadResult result) {
        deliver(result);
    }
    // cleanup operations, if required
    protected void onResult(ImageLoadResult result) {

    }
    protected void deliver(ImageLoadResult result) {
        if (preferPrimary) {
            return;
        }
        if (!isCancelled() && callback != null) {
            callback.onProfile(result);
        }
    }
}
