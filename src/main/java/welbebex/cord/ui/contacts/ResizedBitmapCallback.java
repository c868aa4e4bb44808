/*
 * Receives the logged-in user's avatar once BitmapUtils' circle loader has decoded it from the
 * cache, and shows it at the left of the member input field.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import welbebex.cord.ui.ViewDimens;
import welbebex.cord.callback2.ResultListener;

class ResizedBitmapCallback extends ResultListener {
    final MembersInputView delegate;

    ResizedBitmapCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBitmap(Bitmap v) {
        BitmapDrawable finalBitmap = new BitmapDrawable(delegate.getResources(), v);
        // setCompoundDrawables needs explicit bounds; half a circle unit matches the token avatars
        // drawn in rebuildText.
        finalBitmap.setBounds(0, 0, ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2);
        delegate.inputField.setCompoundDrawables(finalBitmap, null, null, null);
    }
}
