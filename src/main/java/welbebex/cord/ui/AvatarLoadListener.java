/*
 * Handles the result of a local avatar load for a face view. A failed load falls back to a network
 * ImageRequest, whose two callbacks keep the view's request list moving. A successful load with a
 * bitmap is applied to the view at once, and then the next PendingLoad task, if any, is started on
 * the thread pool. A success with a null bitmap changes nothing.
 */
package welbebex.cord.ui;

import android.os.AsyncTask;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.util2.ImageLoadResult;

class AvatarLoadListener extends ResultListener
{
    final FaceView owner;
    final UserData source;


    AvatarLoadListener ( final FaceView view, final UserData data )
    {
        owner = view;
        source = data;
    }


    @Override
    public void onProfile ( final ImageLoadResult result )
    {
        if ( !result.success || result.bitmap == null )
        {
            if ( !result.success )
            {
                // The local task slot is cleared because the network request now takes over this
                // load.
                owner.imageTask = null;
                // An older in-flight request is replaced; cancel() is called on it first.
                if ( owner.pendingItem != null )
                {
                    owner.pendingItem.cancel ();
                }
                // Both callbacks hold this listener, so they can reach the view and the source
                // user data when the response arrives.
                owner.pendingItem = new ImageRequest ( result.cacheKey, result.url, new AvatarImageCallback ( this, result ), new AvatarErrorCallback ( this ) );
                CordApplication.getRequestQueue ().add ( owner.pendingItem );
            }
        }
        else
        {

            owner.lastUserId = result.url;
            owner.faceBitmap = result.bitmap;
            if ( source.isPinned () )
            {
                owner.overlayBitmap = result.bitmap;
            }
            if ( owner.contactDetailHeader )
            {
                owner.dialerPadController.setAvatarBitmap ( result.bitmap );
            }
            owner.invalidate ();
            // PendingLoad entries are taken from the head of the list, so queued local loads run
            // in the order they were added.
            if ( !owner.pendingLoads.isEmpty () )
            {
                final PendingLoad load = owner.pendingLoads.remove ( 0 );
                owner.imageTask = load.request;
                // The queued paths are copied onto the task before it runs, and the same two
                // values are passed as its execute arguments.
                owner.imageTask.url = load.primaryPath;
                owner.imageTask.cacheKey = load.secondaryPath;
                owner.imageTask.executeOnExecutor ( AsyncTask.THREAD_POOL_EXECUTOR, owner.imageTask.url, owner.imageTask.cacheKey );
            }
            else
            {
                owner.imageTask = null;
            }
        }
    }
}
