/*
 * Base listener with an empty onImageLoaded, so subclasses override only the callback they need.
 */
package welbebex.cord.imageload;

import android.graphics.Bitmap;

import welbebex.cord.base.IdAssigner;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

public abstract class ImageLoadListener extends IdAssigner {
    public void onImageLoaded(UserData userData, Bitmap bitmap, SyncMessage message, int id, boolean error) {}
}
