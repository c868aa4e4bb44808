/*
 * Volley success listener for the profile picture download. The response is cast to a Bitmap and
 * passed to the per-call listener's onPictureLoaded when one exists, then signUpWithFacebook runs
 * with the captured token, profile fields and listener. Unlike PictureErrorListener, the
 * constructor takes the listener second.
 */
package welbebex.cord.account;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.facebook.AccessToken;

import org.json.JSONObject;

class PictureSuccessListener implements Response.Listener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;
  final AccessToken token;
  final String userId;
  final String name;
  final String email;
  final JSONObject profile;

  PictureSuccessListener(
      FacebookManager manager, FacebookAuthCallbacks listener, AccessToken token, String userId,
      String name, String email, JSONObject profile) {
    this.manager = manager;
    this.listener = listener;
    this.token = token;
    this.userId = userId;
    this.name = name;
    this.email = email;
    this.profile = profile;
  }

  @Override
  public void onResponse(Object response) {
    Bitmap image = (Bitmap) response;
    if (this.listener != null) {
      this.listener.onPictureLoaded(image);
    }
    this.manager.signUpWithFacebook(this.token, this.userId, this.name, this.email,
        this.profile, this.listener);
  }
}
