/*
 * Volley error listener for the channel-invite image request: whatever the failure, it calls the
 * owner's showChannelInviteNotification with the captured arguments, a cache flag of true and a
 * null bitmap, so the notification path continues without an image.
 */
package welbebex.cord.imageload;

import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorDirect implements Response.ErrorListener {
    final NotificationHelper owner;
    final NotificationCompat.Builder request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    ImageErrorDirect(NotificationHelper owner, NotificationCompat.Builder request, String bucket, String objectKey, String contentType,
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
        // The error object is not read, so timeouts and server errors end the same way.
        owner.showChannelInviteNotification(true, request, bucket, objectKey, contentType, null, callback);
    }
}
