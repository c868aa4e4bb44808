/*
 * Volley error handler for an avatar image request. It clears the owning face view's bitmap. It
 * then sends the next request from the head of the view's pendingItems list, or empties the
 * in-flight slot when that list is empty.
 */
package welbebex.cord.ui;

import welbebex.cord.CordApplication;

class AvatarErrorCallback implements com.android.volley.Response.ErrorListener
{
    final AvatarLoadListener owner;


    AvatarErrorCallback ( final AvatarLoadListener listener )
    {
        owner = listener;
    }


    @Override
    public void onErrorResponse ( final com.android.volley.VolleyError volleyError )
    {
        owner.owner.faceBitmap = null;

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
