package welbebex.cord.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;

// a task to fetch a bitmap from the cache. If the task is cancelled, the primary callback is given the final result.
// otherwise, the primary callback gets it when preferPrimary is set, and in the last case, the fallback listener is given the result.
final class CachedCircleImageFallbackTask extends ImageLoadTask { // input type, progress type, result type
    final ResultListener primaryCallback;
    final ResultListener fallbackCallback;
    CachedCircleImageFallbackTask(ResultListener primaryCallback, ResultListener fallbackCallback) {
        this.primaryCallback = primaryCallback;
        this.fallbackCallback = fallbackCallback;
    }
    @Override
    protected ImageLoadResult loadImage(String... input) {
        ImageLoadResult result = null;
        synchronized (BitmapUtils.bitmapLock) {
            String contactName = input[0];
            String cacheKey = input[1];
            result = new ImageLoadResult();
            result.cacheKey = cacheKey;
            result.url = contactName;
            if (!isCancelled()) {
                com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(contactName);
                if (entry != null) {
                    result.success = true;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
                    if (isCancelled()) {
                        // cancelled; the result is handed back without a bitmap.
                    } else if (bitmap == null) {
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
                } else {
                    result.success = false;
                    result.bitmap = null;
                }
            } else {
                // When cancelled before starting, null is returned, and the primary callback
                // receives null.
                result = null;
            }
        }
        return result;
    }
    @Override
    protected void onCancelled(ImageLoadResult result) {
        // Cancelled results always go to the primary callback.
        deliverPrimary(result);
    }
    @Override
    protected void onPostExecute(ImageLoadResult result) {
        deliverResult(result);
    }
    // always deliver the result to the primary callback.
    protected void deliverPrimary(ImageLoadResult result) {
        if (primaryCallback != null) {
            primaryCallback.onProfile(result);
        }
    }
    // if cancelled, deliver to primary, always.
    // otherwise, if primary should win ties, give primary callback.
    // else, deliver to fallback.
    protected void deliverResult(ImageLoadResult result) {
        if (isCancelled()) {
            if (primaryCallback != null) {
                primaryCallback.onProfile(result);
            }
        } else if (preferPrimary) {
            if (primaryCallback != null) {
                primaryCallback.onProfile(result);
            }
        } else {
            if (fallbackCallback != null) {
                fallbackCallback.onProfile(result);
            }
        }
    }
}
