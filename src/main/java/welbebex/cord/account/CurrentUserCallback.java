package welbebex.cord.account;

import com.a.a.x;

/**
 * Ignores the response. It exists only to satisfy the success-listener type.
 */
class CurrentUserCallback implements x {
  final CurrentUserController currentUserController;

  CurrentUserCallback(CurrentUserController currentUserController) {
    this.currentUserController = currentUserController;
  }

  @Override
  public void a(Object response) {

  }
}
