/*
 * On a Volley error, clears the manager's pending sync request under its lock when no downloads
 * remain, then reports the error to listeners.
 */
package welbebex.cord.messaging;

class ErrorCallback implements com.android.volley.Response.ErrorListener {
    final MessageManager2 manager;

    ErrorCallback(MessageManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        synchronized (manager.lock) {
            manager.clearRequestIfIdle();
        }
        manager.notifyChannelChanged(error);
    }
}
