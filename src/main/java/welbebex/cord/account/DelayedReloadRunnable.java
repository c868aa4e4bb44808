/*
 * Runnable that replays a deferred profile update. It reads the pending fields from the controller
 * when it runs, so values stored after scheduling are the ones used.
 */
package welbebex.cord.account;

/**
 * Runs the pending profile update.
 */
class DelayedReloadRunnable implements Runnable {
    final CurrentUserController owner;

    DelayedReloadRunnable(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateProfile(
                owner.pendingDisplayName,
                owner.pendingEmail,
                owner.pendingPlayQuietly,
                owner.pendingToken,
                owner.pendingListener);
    }
}
