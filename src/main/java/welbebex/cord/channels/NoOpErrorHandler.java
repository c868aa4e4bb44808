/*
 * Volley error listener that ignores every error; this class never reads the stored manager
 * reference.
 */
package welbebex.cord.channels;

class NoOpErrorHandler implements com.android.volley.Response.ErrorListener
{
    final ChannelManager owner;

    NoOpErrorHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error)
    {

    }
}
