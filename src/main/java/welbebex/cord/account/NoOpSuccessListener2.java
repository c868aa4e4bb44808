package welbebex.cord.account;

import com.a.a.x;

/**
 * Ignores the response.
 */
class NoOpSuccessListener2 implements x {
    final GoogleSignInManager owner;

    NoOpSuccessListener2(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * The response is dropped on purpose.
     */
    @Override
    public void a(Object response2) {
        // no op
    }
}
