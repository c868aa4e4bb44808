/*
 * Volley success callback for an image request. It casts the response to a Bitmap and passes it to
 * the sign-in manager's permission requester, if one is set.
 */
package welbebex.cord.account;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Passes a loaded bitmap on to the listener.
 */
class BitmapResultListener implements Response.Listener {
    final GoogleSignInManager owner;

    BitmapResultListener(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        Bitmap bmp = (Bitmap) response;
        if (owner.permissionRequester != null) {
            owner.permissionRequester.notifyBitmap(bmp);
        }
    }
}
