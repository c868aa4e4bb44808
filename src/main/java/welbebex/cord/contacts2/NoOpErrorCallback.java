package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error handler that drops the failure without any action.
 */
class NoOpErrorCallback implements w {

    final ContactsManager manager;

    NoOpErrorCallback(ContactsManager mannger) {
        manager = mannger;
    }

    @Override
    public void a(ac error) {

    }
}
