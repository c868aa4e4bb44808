package welbebex.cord.dialerPad;

/**
 * Any failure of the config request is treated as a shutdown.
 */
class ShutdownListener implements com.a.a.w {
    final DialerPadManager manager;

    ShutdownListener(DialerPadManager activity) {
        this.manager = activity;
    }

    @Override
    public void a(com.a.a.ac error) {
        manager.notifyShutdown();
    }
}
