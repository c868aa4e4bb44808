/*
 * Volley success handler for a photo request. The bitmap is shown only if the face view is still
 * playing, and the in-flight request slot is cleared in either case.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;

class ImageSuccessCallback implements com.android.volley.Response.Listener
{
    final PhotoLoadListener owner;


    ImageSuccessCallback ( final PhotoLoadListener listener )
    {
        owner = listener;
    }


    @Override
    public void onResponse ( final Object response )
    {
        if ( owner.owner.playing )
        {
            owner.owner.faceBitmap = (Bitmap) response;
            owner.owner.invalidate ();
        }
        owner.owner.pendingItem = null;
    }
}
