package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

class NoOpErrorCallback6 implements w {

    final ContactsManager manager;

    NoOpErrorCallback6(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {

    }
}
