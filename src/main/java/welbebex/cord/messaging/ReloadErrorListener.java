/*
 * Handles a failed reload from connect. Under messagesLock it reports the error through
 * onChannelUpdated and clears request, so the next connect can send a new one.
 */
package welbebex.cord.messaging;

class ReloadErrorListener implements com.android.volley.Response.ErrorListener {
    final MessageManager owner;

    ReloadErrorListener(MessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        synchronized(owner.messagesLock) {
            owner.notifyListenersError(error);
            owner.request = null;
        }
    }
}
