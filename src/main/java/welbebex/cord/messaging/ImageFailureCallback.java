package welbebex.cord.messaging;

import android.support.v4.app.bk;

import com.a.a.ac;
import com.a.a.w;

/**
 * Failure callback for an image request; instead of dropping the error it calls asyncLoad with a
 * null bitmap.
 */
class ImageFailureCallback implements w {
    final MessageManager2 owner;
    final boolean fromCache;
    final bk view;
    final String messageKey;
    final String label;
    final String extraKey;
    final String filePath;
    final String mimeType;

    ImageFailureCallback(MessageManager2 owner, boolean fromCache, bk view, String messageKey, String label, String extraKey, String path, String mimeType) {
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
    public void a(ac error) {
        // A null image is how asyncLoad learns the load failed; the error itself is not passed on.
        owner.asyncLoad(fromCache, view, messageKey, label, null, extraKey, filePath, mimeType);
    }
}
