package welbebex.cord.account;

import com.a.a.x;

/**
 * Ignores the result of setFacebookSync.
 */
class NoOpSuccessListener implements x {
  final FacebookManager manager;

  NoOpSuccessListener(FacebookManager manager) {
    this.manager = manager;
  }

  @Override
  public void a(Object response) {
  }
}
