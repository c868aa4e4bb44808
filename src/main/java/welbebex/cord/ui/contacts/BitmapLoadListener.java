/*
 * Volley success listener for the avatar fallback request: it shows the response as the
 * AvatarView's face and clears faceRequest.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import com.android.volley.Response;

class BitmapLoadListener implements Response.Listener {
    final AvatarLoadCallback owner;

    BitmapLoadListener(AvatarLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object bitmap) {
        // The cast throws if the response is not a Bitmap.
        Bitmap avatarBitmap = (Bitmap) bitmap;
        owner.owner.setFaceBitmap(avatarBitmap);
        owner.owner.faceRequest = null;
    }
}
