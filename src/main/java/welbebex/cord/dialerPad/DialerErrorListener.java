package welbebex.cord.dialerPad;

/**
 * Errors are reported the same way as success, as a retry.
 */
class DialerErrorListener implements com.a.a.w {
    final DialerPadManager manager;

    DialerErrorListener(DialerPadManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(com.a.a.ac error) {
        manager.notifyRetry();
    }
}
