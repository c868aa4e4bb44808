package welbebex.cord.channels;

/**
 * Error callback for a cache fetch that does nothing, so a failed fetch leaves the cache
 * unchanged.
 */
class CacheFetchErrorHandler implements com.a.a.w {

    final ChannelManager manager;

    CacheFetchErrorHandler(ChannelManager manager) {
        this.manager = manager;
    }    
    
    @Override
    public void a(com.a.a.ac error) {
    }
}
