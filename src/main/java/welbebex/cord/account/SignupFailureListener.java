package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Drops the error details. The caller only learns that signup failed.
 */
class SignupFailureListener implements w {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  SignupFailureListener(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void a(ac error) {
    if (this.listener != null) {
      this.listener.onSignupFailed();
    }
  }
}
