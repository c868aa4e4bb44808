/*
 * Volley error listener for the Facebook signup request; it tells only the per-call listener, when
 * present, through onSignupFailed, and the VolleyError itself is not passed on.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignupFailureListener implements Response.ErrorListener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  SignupFailureListener(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (this.listener != null) {
      this.listener.onSignupFailed();
    }
  }
}
