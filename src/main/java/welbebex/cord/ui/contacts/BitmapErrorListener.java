/*
 * Volley error listener for the avatar fallback request; on any error it only clears the
 * AvatarView's faceRequest and leaves the shown image unchanged.
 */
package welbebex.cord.ui.contacts;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BitmapErrorListener implements Response.ErrorListener {
    final AvatarLoadCallback owner;

    BitmapErrorListener(AvatarLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        owner.owner.faceRequest = null;
    }
}
