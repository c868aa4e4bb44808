/*
 * Turns a Volley error on the lookup request into notifyRetry on the manager, which is the same
 * call its success listener makes.
 */
package welbebex.cord.dialerPad;

class DialerErrorListener implements com.android.volley.Response.ErrorListener {
    final DialerPadManager manager;

    DialerErrorListener(DialerPadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        manager.notifyRetry();
    }
}
