package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.bk;

import welbebex.cord.callback2.ResultListener;

/**
 * Keeps the caller's cache flag, unlike the invite callbacks, and finishes the birthday
 * notification once a bitmap arrives.
 */
class FlaggedImageCallbackDirect extends ResultListener {
    final NotificationHelper owner;
    final boolean useCache;
    final bk request;
    final String bucket;
    final String objectKey;
    final String contentType;
    final ResultListener callback;

    FlaggedImageCallbackDirect(NotificationHelper owner, boolean useCache, bk request, String bucket,
                               String objectKey, String contentType, ResultListener callback) {
        this.owner = owner;
        this.useCache = useCache;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        owner.showBirthdayNotification(useCache, request, bucket, objectKey, contentType, bitmap, callback);
    }
}
