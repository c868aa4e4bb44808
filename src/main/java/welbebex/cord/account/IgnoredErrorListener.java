package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error we aren't worried about
 */
class IgnoredErrorListener implements w {
    final CurrentUserController owner;

    IgnoredErrorListener(CurrentUserController owner) {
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
