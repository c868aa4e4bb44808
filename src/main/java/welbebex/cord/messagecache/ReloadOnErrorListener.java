/*
 * Ends a failed event feed request by sending onFinished to the manager's listeners; the error
 * itself is not forwarded.
 */
package welbebex.cord.messagecache;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReloadOnErrorListener implements Response.ErrorListener {

    final MessageCacheManager manager;

    ReloadOnErrorListener(MessageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        manager.notifyFinished();
    }
}
