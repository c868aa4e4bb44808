/*
 * Does the same as TokenAvatarCallback2, but for avatars decoded from the Volley cache: setting
 * the photo and clearing styledText makes rebuildText replace the placeholder.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;

class TokenBitmapCallback extends ResultListener {
    final MembersInputView delegate;
    final ReplacementToken tokenDelegate;

    TokenBitmapCallback(MembersInputView delegate, ReplacementToken tokenDelegate) {
        this.delegate = delegate;
        this.tokenDelegate = tokenDelegate;
    }

    @Override
    public void onBitmap(Bitmap v) {
        tokenDelegate.photo = v;
        tokenDelegate.styledText = null;
        delegate.rebuildText();
    }
}
