package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Ignores errors.
 */
class NoopAuthErrorListener implements w {
    final CurrentUserController owner;

    NoopAuthErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * Errors are dropped on purpose.
     */
    @Override
    public void a(ac error) {
        //no op
    }
}
