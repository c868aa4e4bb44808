package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Null operation error
 */
class BlankErrorListener implements w {
    final CurrentUserController owner;

    BlankErrorListener(CurrentUserController owner) {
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
