package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Notifies the listeners when the request fails.
 */
class SaveErrorListener implements w {
    final CurrentUserController owner;

    SaveErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    /**
     * A failed save still reports the user data as changed.
     */
    @Override
    public void a(ac error) {
        owner.notifyUserDataChanged();
    }
}
