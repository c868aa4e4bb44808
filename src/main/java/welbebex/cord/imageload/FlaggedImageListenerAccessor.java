package welbebex.cord.imageload;

import android.graphics.Bitmap;
import android.support.v4.app.bk;

import com.a.a.x;

/**
 * Success listener for a queued image request behind the friend-joined notification; it forwards
 * the caller's cache flag rather than a fixed true.
 */
class FlaggedImageListenerAccessor implements x {
    final NotificationHelper owner;
    final boolean useCache;
    final bk request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    FlaggedImageListenerAccessor(NotificationHelper owner, boolean useCache, bk request, String bucket,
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
    public void a(Object response) {
        // The cast is unchecked, so only requests that yield a Bitmap may use this listener.
        Bitmap image = (Bitmap) response;
        owner.showFriendJoinedNotification (useCache, request, bucket, objectKey, contentType, image, callback);
    }
}
