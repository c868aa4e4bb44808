package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Forwards a failure to the manager as a mute error.
 */
class GroupErrorCallback implements w {

    final ContactsManager manager;

    GroupErrorCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {
        manager.notifyMuteError(error);
    }
}
