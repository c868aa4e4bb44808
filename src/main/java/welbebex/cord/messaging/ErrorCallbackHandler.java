package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class ErrorCallbackHandler implements w {

    final WearMessageSender loader;

    ErrorCallbackHandler(final WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void a(ac error) {
        // Resets the sender to state 0 before notifying, so a listener may start a new request.
        loader.setState(0);
        WearMessageSender.notifyRequestError(loader, error);
    }
}
