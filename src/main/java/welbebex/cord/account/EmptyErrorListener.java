package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Does nothing.
 */
class EmptyErrorListener implements w {
    final GoogleSignInManager owner;

    EmptyErrorListener(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * Errors are dropped on purpose.
     */
    @Override
    public void a(ac error) {
        // empty
    }
}
