package welbebex.cord.messaging;

import android.support.v4.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Failure callback for an image request; instead of dropping the error it calls buildNotification with a
 * null bitmap.
 */
class ImageFailureCallback implements Response.ErrorListener {
    final MessageManager2 owner;
    final boolean fromCache;
    final NotificationCompat.Builder view;
    final String messageKey;
    final String label;
    final String extraKey;
    final String filePath;
    final String mimeType;

    ImageFailureCallback(MessageManager2 owner, boolean fromCache, NotificationCompat.Builder view, String messageKey, String label, String extraKey, String path, String mimeType) {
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
    public void onErrorResponse(VolleyError error) {
        // A null image is how buildNotification learns the load failed; the error itself is not passed on.
        owner.buildNotification(fromCache, view, messageKey, label, null, extraKey, filePath, mimeType);
    }
}
