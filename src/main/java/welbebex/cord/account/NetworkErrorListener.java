package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Notifies the listeners when the request fails.
 */
class NetworkErrorListener implements w {
    final CurrentUserController owner;

    NetworkErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * A failed request resets the state for the listeners.
     */
    @Override
    public void a(ac error) {
        owner.notifyStateReset();
    }
}
