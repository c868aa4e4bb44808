package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.bk;

import welbebex.cord.callback2.ResultListener;

/**
 * Same capture as the accessor variant: holds the request and location until a bitmap arrives,
 * then always finishes the channel invite with the cache flag true.
 */
class ImageCallbackDirect extends ResultListener {
    final NotificationHelper owner;
    final bk request;
    final String bucket;
    final String objectKey;
    final String contentType;
    final ResultListener callback;

    ImageCallbackDirect(NotificationHelper owner, bk request, String bucket, String objectKey, String contentType,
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
        owner.showChannelInvite (true, request, bucket, objectKey, contentType, bitmap, callback);
    }
}
