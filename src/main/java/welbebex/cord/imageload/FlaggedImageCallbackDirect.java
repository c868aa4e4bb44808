/*
 * Bridges an asynchronous bitmap result to showFriendAddedNotification: the constructor captures
 * the builder, upload location and outer callback, and onBitmap replays them with whatever bitmap
 * it receives.
 */
package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import welbebex.cord.callback2.ResultListener;

/**
 * Keeps the caller's cache flag, unlike the invite callbacks, and finishes the friend-added
 * notification once a bitmap arrives.
 */
class FlaggedImageCallbackDirect extends ResultListener {
    /**
     * Every field is final and set once in the constructor, so the same arguments are replayed
     * however late onBitmap runs.
     */
    final NotificationHelper owner;
    final boolean useCache;
    final NotificationCompat.Builder request;
    final String bucket;
    final String objectKey;
    final String contentType;
    final ResultListener callback;

    FlaggedImageCallbackDirect(NotificationHelper owner, boolean useCache, NotificationCompat.Builder request, String bucket,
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
        owner.showFriendAddedNotification(useCache, request, bucket, objectKey, contentType, bitmap, callback);
    }
}
