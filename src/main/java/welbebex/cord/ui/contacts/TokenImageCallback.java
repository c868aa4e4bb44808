/*
 * Receives a downloaded avatar for one token: casts the response to Bitmap, stores it and clears
 * the cached span, so the next refresh draws the photo.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

class TokenImageCallback implements com.android.volley.Response.Listener {
    final ReplacementToken token;
    final RecipientPickerView view;

    TokenImageCallback(RecipientPickerView view, ReplacementToken token) {
        this.view = view;
        this.token = token;
    }

    @Override
    public void onResponse(Object object) {
        Bitmap bitmap = (Bitmap) object;
        token.photo = bitmap;
        token.styledText = null;
        view.refreshTokenText();
    }
}
