package welbebex.cord.imageload;

import android.support.v4.app.bk;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error counterpart for the birthday notification, so the notification is still shown when the
 * image fails to load.
 */
class FlaggedImageErrorDirect implements w {
    final NotificationHelper owner;
    final boolean useCache;
    final bk request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    FlaggedImageErrorDirect(NotificationHelper owner, boolean useCache, bk request, String bucket,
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
    public void a(ac error) {
        owner.showBirthdayNotification (useCache, request, bucket, objectKey, contentType, null, callback);
    }
}
