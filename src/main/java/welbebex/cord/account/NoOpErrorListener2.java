package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Ignores errors.
 */
class NoOpErrorListener2 implements w {
    final GoogleSignInManager owner;

    NoOpErrorListener2(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * Errors are dropped on purpose.
     */
    @Override
    public void a(ac error) {
        // no op
    }
}
