package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.bk;

import com.a.a.x;

/**
 * Success listener for a queued image request; it finishes the channel invite with the loaded
 * image and always passes true as the cache flag.
 */
class ImageListenerDirect implements x {
    final NotificationHelper owner;
    final bk request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    ImageListenerDirect(NotificationHelper owner, bk request, String bucket, String objectKey, String contentType,
                        welbebex.cord.callback2.ResultListener callback) {
        this.owner = owner;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void a(Object response) {
        // The response is cast without a check, so this listener must only be attached to requests
        // whose result is a Bitmap.
        Bitmap image = (Bitmap) response;
        owner.showChannelInvite (true, request, bucket, objectKey, contentType, image, callback);
    }
}
