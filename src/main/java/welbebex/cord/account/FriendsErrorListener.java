/*
 * Volley error listener for the friends upload: it sends onFriendsLoaded(null) to the per-call
 * listener if there is one, then reports the VolleyError to every registered listener through
 * onError.
 */
package welbebex.cord.account;

import java.util.ArrayList;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.model.UserData;

class FriendsErrorListener implements Response.ErrorListener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FriendsErrorListener(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (this.listener != null) {
      this.listener.onFriendsLoaded((ArrayList<ArrayList<UserData>>) null);
    }
    this.manager.notifyFailure(error);
  }
}
