/*
 * Volley success listener for the channel-invite image: it casts the response to a Bitmap and
 * forwards it, with the stored arguments and a fixed cache flag of true, to the owner's
 * showChannelInviteNotification.
 */
package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;

class ImageListenerDirect implements Response.Listener {
    final NotificationHelper owner;
    final NotificationCompat.Builder request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    ImageListenerDirect(NotificationHelper owner, NotificationCompat.Builder request, String bucket, String objectKey, String contentType,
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
        // A response of any other type throws ClassCastException, since the raw listener type
        // gives no compile-time check.
        Bitmap image = (Bitmap) response;
        owner.showChannelInviteNotification(true, request, bucket, objectKey, contentType, image, callback);
    }
}
