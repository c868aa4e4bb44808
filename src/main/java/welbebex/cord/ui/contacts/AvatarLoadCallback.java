/*
 * Handles the result of an avatar's cached-image task for its AvatarView. A success with a bitmap
 * shows the image and clears both the request and the task. A failure with a cache key starts a
 * network ImageRequest, which the two Volley listeners here finish.
 */
package welbebex.cord.ui.contacts;

import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.ImageLoadResult;

class AvatarLoadCallback extends ResultListener {
    final AvatarView owner;

    AvatarLoadCallback(AvatarView owner) {
        this.owner = owner;
    }

    @Override
    public void onProfile(ImageLoadResult result) {
        if (result.success && result.bitmap != null) {
            owner.setFaceBitmap(result.bitmap);
            owner.faceRequest = null;
            owner.currentLoader = null;
        } else if (!result.success) {
            owner.currentLoader = null;
            if (!TextUtils.isEmpty(result.cacheKey)) {
                owner.faceRequest = new ImageRequest(result.cacheKey, result.url, new BitmapLoadListener(this),
                        new BitmapErrorListener(this));

                CordApplication.getRequestQueue().add(owner.faceRequest);
            }
        }
    }
}
