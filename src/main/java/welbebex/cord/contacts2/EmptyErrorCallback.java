package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error handler that drops the failure without any action.
 */
class EmptyErrorCallback implements w {

    final ContactsManager manager;

    EmptyErrorCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {

    }
}
