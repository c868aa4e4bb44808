/*
 * Volley success listener for the Facebook signup request. The response is cast to UserData and
 * passed with the original token and Graph profile to the per-call listener's onSignupSucceeded;
 * registered listeners are not notified, and nothing happens when the listener is null.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.facebook.AccessToken;

import welbebex.cord.model.UserData;

import org.json.JSONObject;

class SignupSuccessListener implements Response.Listener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;
  final AccessToken token;
  final JSONObject profile;

  SignupSuccessListener(
      FacebookManager manager, FacebookAuthCallbacks listener, AccessToken token,
      JSONObject profile) {
    this.manager = manager;
    this.listener = listener;
    this.token = token;
    this.profile = profile;
  }

  @Override
  public void onResponse(Object response) {
    UserData userData = (UserData) response;
    if (this.listener != null) {
      this.listener.onSignupSucceeded(this.token, userData, this.profile);
    }
  }
}
