/*
 * Volley success listener that casts the response to Channel, stores it in the manager's
 * channelCache under the key given at construction, then reports its name, description and id
 * through notifyTodaysChannel.
 */
package welbebex.cord.channels;

class CacheUpdateCallback implements com.android.volley.Response.Listener {

    final ChannelManager manager;
    final String key;

    CacheUpdateCallback(ChannelManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }    
    
    @Override
    public void onResponse(Object response) {
        // The cache write comes before notifyTodaysChannel, and a non-Channel response fails this
        // cast before anything is notified.
        manager.channelCache.put(key, (Channel) response);
        manager.notificationsController.notifyTodaysChannel(
                ((Channel)response).getName(),
                ((Channel)response).getDescription(),
                ((Channel)response).getId(),
                manager.channelSource,
                true);
    }
}
