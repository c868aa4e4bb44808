/*
 * Volley error listener for the Facebook sync toggle; it keeps a FacebookManager reference but
 * ignores every error.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoOpErrorListener implements Response.ErrorListener {
  final FacebookManager manager;

  NoOpErrorListener(FacebookManager manager) {
    this.manager = manager;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
  }
}
