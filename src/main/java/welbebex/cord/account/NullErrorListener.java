package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Does nothing on error.
 */
class NullErrorListener implements w {
    final CurrentUserController owner;

    NullErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * Errors are dropped on purpose.
     */
    @Override
    public void a(ac error) {
        // NO OP
    }
}
