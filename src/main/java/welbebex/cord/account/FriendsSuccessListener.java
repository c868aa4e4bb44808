/*
 * Volley success listener for the friends upload. The response is cast to the list of user-data
 * columns and delivered first to the per-call listener when it is non-null, then to every
 * registered listener.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

class FriendsSuccessListener implements Response.Listener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FriendsSuccessListener(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onResponse(Object response) {
    ArrayList<ArrayList<UserData>> friends = (ArrayList<ArrayList<UserData>>) response;
    if (this.listener != null) {
      this.listener.onFriendsLoaded(friends);
    }
    this.manager.notifyFriends(friends);
  }
}
