/*
 * Volley success listener for the Facebook sync toggle that discards every response it receives.
 */
package welbebex.cord.account;

import com.android.volley.Response;

class NoOpSuccessListener implements Response.Listener {
  final FacebookManager manager;

  NoOpSuccessListener(FacebookManager manager) {
    this.manager = manager;
  }

  @Override
  public void onResponse(Object response) {
  }
}
