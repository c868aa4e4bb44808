package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Notifies the listeners when the request fails.
 */
class ReloadErrorListener implements w {
    final CurrentUserController owner;

    ReloadErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * A failed request still reports the PIN as accepted.
     */
    @Override
    public void a(ac error) {
        owner.notifyPinAccepted();
    }
}
