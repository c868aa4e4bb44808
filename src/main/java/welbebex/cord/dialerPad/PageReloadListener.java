/*
 * Turns a successful favorite download into notifyRetry on the manager and ignores the response
 * body.
 */
package welbebex.cord.dialerPad;

class PageReloadListener implements com.android.volley.Response.Listener {
    final DialerPadManager manager;

    PageReloadListener(DialerPadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        manager.notifyRetry();
    }
}
