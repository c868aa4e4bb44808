/*
 * Volley error listener bound to a ChannelManager; onErrorResponse returns without reading the
 * error or changing the manager.
 */
package welbebex.cord.channels;

class CacheFetchErrorHandler implements com.android.volley.Response.ErrorListener {

    final ChannelManager manager;

    CacheFetchErrorHandler(ChannelManager manager) {
        this.manager = manager;
    }    
    
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
