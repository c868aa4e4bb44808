/*
 * Receives a bitmap through ResultListener.onBitmap and completes a channel-invite notification by
 * calling the owner's showChannelInviteNotification with the builder, upload location and outer
 * callback captured at construction.
 */
package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import welbebex.cord.callback2.ResultListener;

class ImageCallbackDirect extends ResultListener {
    final NotificationHelper owner;
    final NotificationCompat.Builder request;
    final String bucket;
    final String objectKey;
    final String contentType;
    final ResultListener callback;

    ImageCallbackDirect(NotificationHelper owner, NotificationCompat.Builder request, String bucket, String objectKey, String contentType,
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
        // The cache flag is fixed at true here; only the Flagged variants carry the caller's
        // choice.
        owner.showChannelInviteNotification(true, request, bucket, objectKey, contentType, bitmap, callback);
    }
}
