package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Sends a login failure to every broadcast listener as a network error.
 */
class ErrorForwardingListener implements w {
  final FacebookManager manager;

  ErrorForwardingListener(FacebookManager manager) {
    this.manager = manager;
  }

  @Override
  public void a(ac error) {
    this.manager.notifyError(error);
  }
}
