/*
 * Volley success listener for a token's avatar: it stores the bitmap as the token's photo and
 * clears its cached styled text. rebuildText then draws the photo in place of the placeholder
 * circle.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

class TokenAvatarCallback2 implements com.android.volley.Response.Listener {
    final MembersInputView delegate;
    final ReplacementToken tokenDelegate;

    TokenAvatarCallback2(MembersInputView delegate, ReplacementToken tokenDelegate) {
        this.delegate = delegate;
        this.tokenDelegate = tokenDelegate;
    }

    @Override
    public void onResponse(Object v) {
        Bitmap b = (Bitmap) v;
        tokenDelegate.photo = b;
        tokenDelegate.styledText = null;
        delegate.rebuildText();
    }
}
