/*
 * Volley success listener for the friend-joined image request: it casts the raw response to a
 * Bitmap and forwards it to the owner's showFriendJoinedNotification, together with the captured
 * builder, upload location, cache flag and outer callback.
 */
package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;

class FlaggedImageListenerAccessor implements Response.Listener {
    final NotificationHelper owner;
    final boolean useCache;
    final NotificationCompat.Builder request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    FlaggedImageListenerAccessor(NotificationHelper owner, boolean useCache, NotificationCompat.Builder request, String bucket,
            String objectKey, String contentType, welbebex.cord.callback2.ResultListener callback) {
        this.owner = owner;
        this.useCache = useCache;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is declared with the raw Response.Listener type, so the response arrives as
        // Object, and anything other than a Bitmap makes this cast throw ClassCastException.
        Bitmap image = (Bitmap) response;
        owner.showFriendJoinedNotification (useCache, request, bucket, objectKey, contentType, image, callback);
    }
}
