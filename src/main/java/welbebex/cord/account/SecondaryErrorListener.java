package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Notifies the listeners when the request fails.
 */
class SecondaryErrorListener implements w {
    final CurrentUserController owner;

    SecondaryErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * A failed request still reports the phone as verified.
     */
    @Override
    public void a(ac error) {
        owner.notifyPhoneVerified();
    }
}
