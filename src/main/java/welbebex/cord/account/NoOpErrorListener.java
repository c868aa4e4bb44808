package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Ignores sync errors, so a failed toggle is never reported.
 */
class NoOpErrorListener implements w {
  final FacebookManager manager;

  NoOpErrorListener(FacebookManager manager) {
    this.manager = manager;
  }

  @Override
  public void a(ac error) {
  }
}
