package welbebex.cord.imageload;

import android.support.v4.app.bk;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error counterpart of the accessor listener, so a failed image load does not drop the channel
 * invite.
 */
class ImageErrorAccessor implements w {
    final NotificationHelper owner;
    final bk request;
    final  String bucket;
    final  String objectKey;
    final  String contentType;
    final welbebex.cord.callback2.ResultListener callback;

    ImageErrorAccessor(NotificationHelper owner, bk request, String bucket, String objectKey, String contentType,
                       welbebex.cord.callback2.ResultListener callback) {
        this.owner = owner;
        this.request = request;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.contentType = contentType;
        this.callback = callback;
    }


    @Override
    public void a(ac error) {
        owner.showChannelInvite (true, request, bucket, objectKey, contentType, null, callback);
    }
}
