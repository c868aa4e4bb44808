/*
 * Turns a failed kill switch request into notifyShutdown on the manager; the error details are not
 * used.
 */
package welbebex.cord.dialerPad;

class ShutdownListener implements com.android.volley.Response.ErrorListener {
    final DialerPadManager manager;

    ShutdownListener(DialerPadManager activity) {
        this.manager = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        manager.notifyShutdown();
    }
}
