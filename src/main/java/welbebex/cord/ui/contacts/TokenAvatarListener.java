/*
 * Receives a token's avatar from a network image request. It stores the bitmap as the photo,
 * clears the cached styled text and rebuilds the tokens so the real image shows.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

class TokenAvatarListener implements com.android.volley.Response.Listener {
    final ReplacementToken token;
    final InviteFriendsView outer;

    TokenAvatarListener(final InviteFriendsView outer, final ReplacementToken token) {
        this.outer = outer;
        this.token = token;
    }

    @Override
    public void onResponse(Object bitmap) {
        token.photo = (Bitmap)bitmap;
        token.styledText = null;
        outer.refreshTokens();
    }
}
