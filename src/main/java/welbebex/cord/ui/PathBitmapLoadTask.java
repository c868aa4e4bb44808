/*
 * Background task that renders a face view's progress ring and unread shadow background. When user
 * data exists, it also renders a group icon tinted by the user's level, and it returns all of
 * these with the progress clip path. The work runs under FaceView.syncLock and checks for
 * cancellation between steps. Back on the UI thread, the result is applied to the view unless the
 * task was cancelled or marked stale. In those cases the view is only told that rendering is done.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;
import android.graphics.Path;

import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;

class PathBitmapLoadTask extends ResultAsyncTask
{
    final FaceView owner;


    PathBitmapLoadTask ( final FaceView view )
    {
        owner = view;
    }


    @Override
    protected Object doInBackground ( final Object[] params )
    {
        return loadInBackground ( (Void[]) params );
    }


    @Override
    protected void onCancelled ( final Object result )
    {
        restoreAfterCancel ( (LoadedBitmaps) result );
    }


    @Override
    protected void onPostExecute ( final Object result )
    {
        applyResult ( (LoadedBitmaps) result );
    }


    @Override
    protected void onPreExecute ()
    {
        // loadingFace is set on the UI thread before the background work begins, and only a
        // successful apply clears it.
        owner.loadingFace = true;
    }

    protected void restoreAfterCancel ( final LoadedBitmaps result )
    {
        owner.onFaceRenderDone ();
    }


    @Override
    protected LoadedBitmaps loadInBackground ( final Void... params )
    {
        LoadedBitmaps bitmaps = null;
        // Holding the shared lock keeps this render from overlapping other code that locks on the
        // same object.
        synchronized ( FaceView.syncLock )
        {
            if ( !isCancelled () )
            {
                final Bitmap ring = owner.renderProgressBitmap ( owner.ringBitmap );
                if ( !isCancelled () )
                {
                    final Bitmap background = owner.renderUnreadShadow ( owner.backgroundBitmap );
                    if ( !isCancelled () )
                    {
                        final Path clip = owner.getProgressPath ();
                        bitmaps = new LoadedBitmaps ();
                        bitmaps.bitmaps.add ( ring );
                        bitmaps.bitmaps.add ( background );
                        // The ring is at index 0 and the background at index 1, and the group icon
                        // is added at index 2 only with user data; applyResult reads them in this
                        // order.
                        if ( owner.userData != null )
                        {
                            final int level = owner.userData.getLevel ();
                            final Bitmap unread = BitmapUtils.decodeResourceTintedColor ( owner.getResources (), R.drawable.group_icon, level );
                            bitmaps.bitmaps.add ( unread );
                        }
                        bitmaps.path = clip;
                    }
                }
            }
            // The result stays null if cancellation is seen before the clip path step.
            return bitmaps;
        }
    }

    protected void applyResult ( final LoadedBitmaps result )
    {
        if ( isCancelled () )
        {
            owner.onFaceRenderDone ();
        }
        else
        {
            // stale is a public flag on the task; when it is set, the rendered bitmaps are dropped
            // just as they are after a cancel.
            if ( stale )
            {
                owner.onFaceRenderDone ();
            }
            else
            {
                owner.ringBitmap = result.bitmaps.get ( 0 );
                owner.clipPath = result.path;
                owner.backgroundBitmap = result.bitmaps.get ( 1 );
                if ( result.bitmaps.size () > 2 )
                {
                    owner.unreadIcon = result.bitmaps.get ( 2 );
                }
                // The task slot is cleared only on a successful apply.
                owner.renderTask = null;
                owner.loadingFace = false;
                owner.invalidate ();
            }
        }
    }
}
