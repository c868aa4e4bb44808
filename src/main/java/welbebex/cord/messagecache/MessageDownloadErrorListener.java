/*
 * Forwards a failed media download to the manager's listeners as onFailure while holding the
 * manager's lock; the message's subject is left as it was.
 */
package welbebex.cord.messagecache;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageDownloadErrorListener implements Response.ErrorListener {

    final MessageCacheManager manager;

    MessageDownloadErrorListener(MessageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (manager.lock) {
            manager.notifyFailure(error);
        }
    }
}
