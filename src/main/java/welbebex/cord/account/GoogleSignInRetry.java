/*
 * Retry callback registered when GET_ACCOUNTS is missing at sign-in; onComplete simply calls
 * signIn again.
 */
package welbebex.cord.account;

import welbebex.cord.callback2.ResultListener;

class GoogleSignInRetry extends ResultListener {
  final GoogleSignInManager manager;

  GoogleSignInRetry(GoogleSignInManager manager) {
    this.manager = manager;
  }

  @Override
  public void onComplete() {
    this.manager.signIn();
  }
}
