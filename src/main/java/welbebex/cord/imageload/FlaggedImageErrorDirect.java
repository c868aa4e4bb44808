/*
 * Captures the friend-added notification arguments at construction and, when Volley reports a
 * failure, replays them to the owner's showFriendAddedNotification with the caller's cache flag
 * and no bitmap.
 */
package welbebex.cord.imageload;

import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error counterpart for the friend-added notification, so the notification is still shown when the
 * image fails to load.
 */
class FlaggedImageErrorDirect implements Response.ErrorListener {
    final NotificationHelper owner;
    final boolean useCache;
    final NotificationCompat.Builder request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    FlaggedImageErrorDirect(NotificationHelper owner, boolean useCache, NotificationCompat.Builder request, String bucket,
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
    public void onErrorResponse(VolleyError error) {
        // null goes in the image slot for every kind of error, so this call matches
        // FlaggedImageListenerDirect's except for the missing bitmap.
        owner.showFriendAddedNotification(useCache, request, bucket, objectKey, contentType, null, callback);
    }
}
