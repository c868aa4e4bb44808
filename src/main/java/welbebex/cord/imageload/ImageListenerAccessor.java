/*
 * Receives the result of a Volley image request and hands it to the owner's
 * showBirthdayNotification, together with the builder, bucket, object key, content type and outer
 * callback captured at construction. ImageErrorAccessor covers the failure side.
 */
package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;

/**
 * Success listener for a queued image request; the cast bitmap finishes the birthday notification with
 * the cache flag always true.
 */
class ImageListenerAccessor implements Response.Listener {
    final NotificationHelper owner;
    final NotificationCompat.Builder request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    ImageListenerAccessor(NotificationHelper owner, NotificationCompat.Builder request, String bucket, String objectKey, String contentType,
                        welbebex.cord.callback2.ResultListener callback) {
        this.owner = owner;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // Response.Listener is used raw, so the payload is typed Object, and a non-Bitmap response
        // throws ClassCastException here.
        Bitmap image = (Bitmap) response;
        owner.showBirthdayNotification(true, request, bucket, objectKey, contentType, image, callback);
    }
}
