/*
 * Volley success listener that ignores each response; it keeps the manager reference but does not
 * use it.
 */
package welbebex.cord.channels;

class NoOpSuccessHandler implements com.android.volley.Response.Listener
{
    final ChannelManager owner;

    NoOpSuccessHandler(ChannelManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object o)
    {
    }
}
