/*
 * On any load result, clears the face view's user id and both of its bitmaps. If a pending image
 * task with a non-empty URL is waiting, it is moved into the active slot and started on the thread
 * pool.
 */
package welbebex.cord.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.ImageLoadResult;

class ResetListener extends ResultListener
{
    final FaceView owner;


    ResetListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onProfile ( final ImageLoadResult imageLoadResult )
    {
        owner.lastUserId = null;
        owner.faceBitmap = null;
        owner.overlayBitmap = null;
        if ( owner.pendingImageTask != null && !TextUtils.isEmpty ( owner.pendingImageTask.url ) )
        {
            owner.imageTask = owner.pendingImageTask;
            owner.imageTask.executeOnExecutor ( AsyncTask.THREAD_POOL_EXECUTOR, owner.imageTask.url,
                    owner.imageTask.cacheKey );
            // Clearing the pending slot keeps the same task from being started a second time.
            owner.pendingImageTask = null;
        }
    }
}
