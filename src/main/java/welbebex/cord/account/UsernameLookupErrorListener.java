package welbebex.cord.account;

import com.a.a.ac;
import com.a.a.w;

/**
 * Notifies the callback that the username lookup failed.
 */
class UsernameLookupErrorListener implements w {
    final ProfileLoadListener parent;

    UsernameLookupErrorListener(ProfileLoadListener parent) {
        this.parent = parent;
    }

    /**
     * A failed lookup still reports a PIN as accepted, and the profile from the first response is
     * never saved.
     */
    @Override
    public void a(ac error) {
        if (parent.callback != null) {
            parent.callback.onPinAccepted();
        }
    }
}
