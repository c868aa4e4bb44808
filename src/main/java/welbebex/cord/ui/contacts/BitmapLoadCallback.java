/*
 * Stores a loaded contact photo on its recipient token and clears the token's cached styled text,
 * so the fragment's next token render rebuilds it with the image.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import welbebex.cord.callback2.ResultListener;

class BitmapLoadCallback extends ResultListener {
    BitmapLoadCallback(ContactPickerFragment f, ReplacementToken t) {
        super();

        this.fragment = f;
        this.token = t;
    }

    public void onBitmap(Bitmap bitmap) {
        token.photo = bitmap;
        token.styledText = null;
        fragment.renderTokens();
    }
    final ContactPickerFragment fragment;
    final ReplacementToken token;
}
