/*
 * Volley success listener that keeps a CurrentUserController reference; its onResponse receives
 * the response and takes no action on it.
 */
package welbebex.cord.account;

import com.android.volley.Response;

class CurrentUserCallback implements Response.Listener {
  final CurrentUserController currentUserController;

  CurrentUserCallback(CurrentUserController currentUserController) {
    this.currentUserController = currentUserController;
  }

  @Override
  public void onResponse(Object response) {

  }
}
