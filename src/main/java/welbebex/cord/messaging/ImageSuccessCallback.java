/*
 * Volley success listener for a notification image: it keeps the context captured at request time
 * and, on response, hands the image with that context to buildNotification.
 */
package welbebex.cord.messaging;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;

class ImageSuccessCallback implements Response.Listener {
    final MessageManager2 owner;
    final boolean fromCache;
    final NotificationCompat.Builder view;
    final String messageKey;
    final String label;
    final String extraKey;
    final String filePath;
    final String mimeType;

    ImageSuccessCallback(MessageManager2 owner, boolean fromCache, NotificationCompat.Builder view, String messageKey, String label, String extraKey, String path, String mimeType) {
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
    public void onResponse(Object bitmap) {
        // The raw Response.Listener delivers the result as Object, so it is cast to Bitmap; a
        // result of any other type throws ClassCastException here.
        owner.buildNotification(fromCache, view, messageKey, label, (Bitmap) bitmap, extraKey, filePath, mimeType);
    }
}
