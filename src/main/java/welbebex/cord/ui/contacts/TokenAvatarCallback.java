/*
 * Receives the avatar bitmap built from a cache entry for one token, stores it and drops the
 * cached span, so refreshTokenText redraws the token with the photo.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;

class TokenAvatarCallback extends ResultListener {

    final RecipientPickerView view;
    final ReplacementToken token;

    TokenAvatarCallback(RecipientPickerView view, ReplacementToken token) {
        this.view = view;
        this.token = token;
    }

    @Override
    public void onBitmap(final Bitmap bitmap) {
        token.photo = bitmap;
        token.styledText = null;
        view.refreshTokenText();
    }
}
