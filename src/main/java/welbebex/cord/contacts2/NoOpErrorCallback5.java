package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error handler that drops the failure without any action.
 */
class NoOpErrorCallback5 implements w {

    final ContactsManager manager;

    NoOpErrorCallback5(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {

    }
}
