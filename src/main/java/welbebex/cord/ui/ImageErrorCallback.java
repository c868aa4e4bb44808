/*
 * Volley error handler for a photo request. It clears the face view's bitmap and its in-flight
 * request without sending any queued request.
 */
package welbebex.cord.ui;

class ImageErrorCallback implements com.android.volley.Response.ErrorListener
{
    final PhotoLoadListener owner;


    ImageErrorCallback ( final PhotoLoadListener listener )
    {
        owner = listener;
    }


    @Override
    public void onErrorResponse ( final com.android.volley.VolleyError volleyError )
    {
        owner.owner.faceBitmap = null;
        owner.owner.pendingItem = null;
    }
}
