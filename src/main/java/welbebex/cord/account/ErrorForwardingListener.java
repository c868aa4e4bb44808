/*
 * Volley error listener that hands each failed request's VolleyError to
 * FacebookManager.notifyError, which reports it to every registered FacebookAuthCallbacks through
 * onNetworkError.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorForwardingListener implements Response.ErrorListener {
  final FacebookManager manager;

  ErrorForwardingListener(FacebookManager manager) {
    this.manager = manager;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    this.manager.notifyError(error);
  }
}
