/*
 * Receives an avatar bitmap decoded from the cache for one token. It stores the bitmap as the
 * token's photo, drops the cached styled text and has the view rebuild its tokens, which replaces
 * the placeholder circle.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;

class TokenAvatarCallback3 extends ResultListener {
    final InviteFriendsView outer;
    final ReplacementToken token;

    TokenAvatarCallback3(final InviteFriendsView outer, final ReplacementToken token) {
        this.outer = outer;
        this.token = token;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        token.photo = bitmap;
        token.styledText = null;
        outer.refreshTokens();
    }
}
