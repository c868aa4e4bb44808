package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Passes errors on to the controller.
 */
class ErrorDispatchListener implements w {
    final CurrentUserController owner;

    ErrorDispatchListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * The error may be null.
     */
    @Override
    public void a(ac error) {
        owner.notifyRequestError(error);
    }
}
