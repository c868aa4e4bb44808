/*
 * Volley error listener bound to a ChannelManager; onErrorResponse returns without reading the
 * error or changing the manager.
 */
package welbebex.cord.channels;

class CacheUpdateErrorHandler implements com.android.volley.Response.ErrorListener {

    final ChannelManager manager;

    CacheUpdateErrorHandler(ChannelManager manager) {
        this.manager = manager;
    }    
    
    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
