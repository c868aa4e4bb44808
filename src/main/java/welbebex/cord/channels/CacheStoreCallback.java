/*
 * Volley success listener that casts the response to Channel, stores it in the manager's
 * channelCache under the key given at construction, then reports its name, description and id
 * through notifyBestOfYesterday.
 */
package welbebex.cord.channels;

class CacheStoreCallback implements com.android.volley.Response.Listener {

    final ChannelManager manager;
    final String key;

    CacheStoreCallback(ChannelManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }   
    
    @Override
    public void onResponse(Object response) {
        // The cast happens here first, so a non-Channel response throws ClassCastException before
        // any notification is sent.
        manager.channelCache.put(key, (Channel) response);
        manager.notificationsController.notifyBestOfYesterday(
                ((Channel)response).getName(),
                ((Channel)response).getDescription(),
                ((Channel)response).getId(), 
                manager.channelSource, 
                true);
    }
}
