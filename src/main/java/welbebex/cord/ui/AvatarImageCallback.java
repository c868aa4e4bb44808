/*
 * Volley success handler for an avatar image request. It stores the returned bitmap and its URL on
 * the face view and copies the bitmap to the overlay and dialer pad where those apply. It then
 * redraws the view and moves its request list forward.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;

import welbebex.cord.CordApplication;
import welbebex.cord.util2.ImageLoadResult;

class AvatarImageCallback implements com.android.volley.Response.Listener
{
    final AvatarLoadListener owner;
    final ImageLoadResult result;


    AvatarImageCallback ( final AvatarLoadListener listener, final ImageLoadResult imageLoadResult )
    {
        owner = listener;
        result = imageLoadResult;
    }


    @Override
    public void onResponse ( final Object response )
    {
        owner.owner.lastUserId = result.url;
        owner.owner.faceBitmap = (Bitmap) response;

        // Only pinned users get the bitmap kept as an overlay, which the chat animation later puts
        // back as the face.
        if ( owner.source.isPinned () )
        {
            owner.owner.overlayBitmap = (Bitmap) response;
        }
        if ( owner.owner.contactDetailHeader )
        {
            owner.owner.dialerPadController.setAvatarBitmap ( (Bitmap) response );
        }
        owner.owner.invalidate ();

        // The next request is sent only after this one completes, so requests run one at a time
        // through pendingItem.
        if ( !owner.owner.pendingItems.isEmpty () )
        {
            owner.owner.pendingItem = owner.owner.pendingItems.remove ( 0 );
            CordApplication.getRequestQueue ().add ( owner.owner.pendingItem );
        }
        else
        {
            owner.owner.pendingItem = null;
        }
    }
}
