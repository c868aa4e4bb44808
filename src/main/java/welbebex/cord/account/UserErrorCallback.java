package welbebex.cord.account;

/**
 * Reports a failed Google login to listeners as a server error.
 */
class UserErrorCallback implements com.a.a.w {
    final CurrentUserController controller;

    UserErrorCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void a(com.a.a.ac error) {
        controller.notifyServerError(error);
    }
}
