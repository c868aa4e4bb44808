/*
 * Volley response listener that casts the response to a Bitmap, stores it as the token's photo,
 * drops the token's styled text and re-renders the fragment's tokens.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

class BitmapResultCallback implements com.android.volley.Response.Listener {
    BitmapResultCallback(ContactPickerFragment f, ReplacementToken t) {
        super();

        this.fragment = f;
        this.token = t;
    }

    public void onResponse(Object view) {
        Bitmap bitmap = (Bitmap) view;
        token.photo = bitmap;
        token.styledText = null;
        fragment.renderTokens();
    }
    final ContactPickerFragment fragment;
    final ReplacementToken token;
}
