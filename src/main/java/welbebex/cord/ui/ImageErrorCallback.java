package welbebex.cord.ui;

/**
 * Error callback for a retried profile image request.
 */
class ImageErrorCallback implements com.a.a.w
{
    final PhotoLoadListener owner;


    ImageErrorCallback ( final PhotoLoadListener listener )
    {
        owner = listener;
    }


    @Override
    public void a ( final com.a.a.ac volleyError )
    {
        // A failed retry clears the face bitmap, so no stale image is drawn.
        owner.owner.faceBitmap = null;
        owner.owner.pendingItem = null;
    }
}
