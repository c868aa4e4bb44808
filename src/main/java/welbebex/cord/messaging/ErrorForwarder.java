package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class ErrorForwarder implements w {

    final WearMessageSender loader;

    ErrorForwarder(WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void a(ac error) {
        // Same as ErrorDelegate: forwards the error without touching state.
        WearMessageSender.notifyFetchError(loader, error);
    }
}
