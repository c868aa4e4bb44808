package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error handler that drops the failure without any action.
 */
class NoOpErrorCallback4 implements w {

    final ContactsManager manager;

    NoOpErrorCallback4(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {

    }
}
