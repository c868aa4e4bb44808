package welbebex.cord.account;

import com.a.a.x;

/**
 * Silently ignored completion listener
 */
class IgnoredSuccessListener implements x {
    final CurrentUserController owner;

    IgnoredSuccessListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * The response is dropped on purpose.
     */
    @Override
    public void a(Object response) {
        // NO OP
    }
}
