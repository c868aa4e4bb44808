/*
 * Handles a local photo load result for a face view, but only while the view is playing. A
 * successful load is drawn directly. A failed one becomes a network ImageRequest, which is sent at
 * once when no request is in flight and otherwise added to pendingItems. The view's image task
 * slot is cleared in every case.
 */
package welbebex.cord.ui;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.util2.ImageLoadResult;

class PhotoLoadListener extends ResultListener
{
    final FaceView owner;


    PhotoLoadListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onProfile ( final ImageLoadResult result )
    {
        if ( owner.playing )
        {
            if ( result.success )
            {
                owner.faceBitmap = result.bitmap;
                owner.invalidate ();
            }
            else
            {
                final ImageRequest item = new ImageRequest ( result.cacheKey, result.url, new ImageSuccessCallback ( this ), new ImageErrorCallback ( this ) );
                if ( owner.pendingItem != null )
                {
                    owner.pendingItems.add ( item );
                }
                else
                {
                    owner.pendingItem = item;
                    CordApplication.getRequestQueue ().add ( owner.pendingItem );
                }
            }
        }
        owner.imageTask = null;
    }
}
