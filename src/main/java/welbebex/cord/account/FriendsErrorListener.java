package welbebex.cord.account;

import java.util.ArrayList;

import com.a.a.ac;
import com.a.a.w;

import welbebex.cord.model.UserData;

/**
 * The per-call listener gets null friends. Broadcast listeners get onError with the cause, not a
 * null list.
 */
class FriendsErrorListener implements w {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FriendsErrorListener(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void a(ac error) {
    if (this.listener != null) {
      this.listener.onFriendsLoaded((ArrayList<ArrayList<UserData>>) null);
    }
    this.manager.notifyFailure(error);
  }
}
