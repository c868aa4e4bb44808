package welbebex.cord.dialerPad;

/**
 * Any response, whatever its content, is reported as a retry.
 */
class PageReloadListener implements com.a.a.x {
    final DialerPadManager manager;

    PageReloadListener(DialerPadManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Object response) {
        manager.notifyRetry();
    }
}
