package welbebex.cord.messaging;

import android.graphics.Bitmap;
import android.support.v4.app.bk;

import com.a.a.x;

/**
 * Success callback for an image request; the untyped result is cast to Bitmap and handed on with
 * the captured context.
 */
class ImageSuccessCallback implements x {
    final MessageManager2 owner;
    final boolean fromCache;
    final bk view;
    final String messageKey;
    final String label;
    final String extraKey;
    final String filePath;
    final String mimeType;

    ImageSuccessCallback(MessageManager2 owner, boolean fromCache, bk view, String messageKey, String label, String extraKey, String path, String mimeType) {
        this.owner = owner;
        this.fromCache = fromCache;
        this.view = view;
        this.messageKey = messageKey;
        this.label = label;
        this.extraKey = extraKey;
        this.filePath = path;
        this.mimeType = mimeType;
    }

    @Override
    public void a(Object bitmap) {
        // The cast throws ClassCastException if the request delivers anything other than a Bitmap.
        owner.asyncLoad(fromCache, view, messageKey, label, (Bitmap) bitmap, extraKey, filePath, mimeType);
    }
}
