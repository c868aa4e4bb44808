package welbebex.cord.channels;

/**
 * Error callback for a cache update that does nothing, so failures are dropped.
 */
class CacheUpdateErrorHandler implements com.a.a.w {

    final ChannelManager manager;

    CacheUpdateErrorHandler(ChannelManager manager) {
        this.manager = manager;
    }    
    
    @Override
    public void a(com.a.a.ac error) {
    }
}
