/*
 * Volley success listener for the logged-in user's avatar: it wraps the returned bitmap in a
 * drawable and shows it at the left of the member input field.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import welbebex.cord.ui.ViewDimens;

class AvatarLoadCallback2 implements com.android.volley.Response.Listener {
    final MembersInputView delegate;

    AvatarLoadCallback2(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Object v) {

        // The listener is raw-typed, so the response arrives as Object; a response that is not a
        // Bitmap throws ClassCastException here.
        Bitmap b = (Bitmap) v;
        BitmapDrawable finalBitmap = new BitmapDrawable(delegate.getResources(), b);
        // setCompoundDrawables draws with the drawable's own bounds, unlike the
        // WithIntrinsicBounds variant, so bounds must be set here; half a circle unit gives a
        // square icon.
        finalBitmap.setBounds(0, 0, ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2);
        delegate.inputField.setCompoundDrawables(finalBitmap, null, null, null);
    }
}
