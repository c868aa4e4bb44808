/*
 * When Volley reports that the image request failed, calls the owner's showBirthdayNotification
 * with the stored builder, bucket, object key, content type and outer callback, a cache flag of
 * true and no bitmap.
 */
package welbebex.cord.imageload;

import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error counterpart of the accessor listener, so a failed image load does not drop the birthday
 * notification.
 */
class ImageErrorAccessor implements Response.ErrorListener {
    final NotificationHelper owner;
    final NotificationCompat.Builder request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    ImageErrorAccessor(NotificationHelper owner, NotificationCompat.Builder request, String bucket, String objectKey, String contentType,
                       welbebex.cord.callback2.ResultListener callback) {
        this.owner = owner;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError itself is ignored; the owner sees only a null image in what is otherwise
        // the same call ImageListenerAccessor makes.
        owner.showBirthdayNotification(true, request, bucket, objectKey, contentType, null, callback);
    }
}
