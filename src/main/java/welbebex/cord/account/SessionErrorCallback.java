package welbebex.cord.account;

/**
 * Only an HTTP 401 counts as an expired session; other failures are ignored. Always clears the
 * pending request so fetchUserSession can run again.
 */
class SessionErrorCallback implements com.a.a.w {
    final CurrentUserController controller;

    SessionErrorCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void a(com.a.a.ac error) {
        if (error == null || error.a == null || error.a.a != 401) {
            // error on non-sesseion
        } else {
            controller.notifySessionExpired();
        }
        controller.userRequest = null;
    }

}
