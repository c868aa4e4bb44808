/*
 * Holds the notification context captured when a bitmap load starts and, once a decoded bitmap
 * arrives, passes it with that context to buildNotification on the owner. The fields are final and
 * set at construction, so one instance carries the context of one load.
 */
package welbebex.cord.messaging;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import welbebex.cord.callback2.ResultListener;

/**
 * Forwards a decoded bitmap to buildNotification with the context captured when the load began.
 */
class ImageLoadCallback extends ResultListener {
    final MessageManager2 owner;
    final boolean fromCache;
    final NotificationCompat.Builder view;
    final String messageKey;
    final String label;
    final String extraKey;
    final String filePath;
    final String mimeType;

    ImageLoadCallback(MessageManager2 owner, boolean fromCache, NotificationCompat.Builder view, String messageKey, String label, String extraKey, String path, String mimeType) {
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
    public void onBitmap(Bitmap image) {
        // The bitmap is passed on unchanged, so how a null image is shown is decided inside
        // buildNotification.
        owner.buildNotification(fromCache, view, messageKey, label, image, extraKey, filePath, mimeType);
    }
}
