package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

class BitmapResultCallback implements com.a.a.x {
    BitmapResultCallback(ContactPickerFragment f, ReplacementToken t) {
        super();

        this.fragment = f;
        this.token = t;
    }

    /**
     * The result is cast to Bitmap, so a value of any other type throws ClassCastException.
     */
    public void a(Object view) {
        Bitmap bitmap = (Bitmap) view;
        token.photo = bitmap;
        token.styledText = null;
        fragment.refreshAvatars();
    }
    final ContactPickerFragment fragment;
    final ReplacementToken token;
}
