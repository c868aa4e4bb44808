package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import welbebex.cord.callback2.ResultListener;

/**
 * Carries the notification request and upload location so a bitmap arriving later can still finish
 * the birthday notification; the cache flag passed on is always true.
 */
class ImageCallbackAccessor extends ResultListener {
    final NotificationHelper owner;
    final NotificationCompat.Builder request;
    final String bucket;
    final String objectKey;
    final String contentType;
    final ResultListener callback;

    ImageCallbackAccessor(NotificationHelper owner, NotificationCompat.Builder request, String bucket, String objectKey, String contentType,
                   ResultListener callback) {
        this.owner = owner;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        owner.showBirthdayNotification(true, request, bucket, objectKey, contentType, bitmap, callback);
    }
}
