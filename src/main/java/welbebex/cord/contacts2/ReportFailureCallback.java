package welbebex.cord.contacts2;

import com.a.a.ac;
import com.a.a.w;

/**
 * Forwards a failure to the manager as a pin error.
 */
class ReportFailureCallback implements w {

    final ContactsManager manager;

    ReportFailureCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(ac error) {
        manager.notifyPinError(error);
    }
}
