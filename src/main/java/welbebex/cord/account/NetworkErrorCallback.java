package welbebex.cord.account;

/**
 * Forwards a failed colour update to listeners as a network error.
 */
class NetworkErrorCallback implements com.a.a.w {
    final CurrentUserController controller;

    NetworkErrorCallback(CurrentUserController controller) {
        this.controller = controller;
    }

    @Override
    public void a(com.a.a.ac error) {
        controller.notifyNetworkError(error);
    }
}
