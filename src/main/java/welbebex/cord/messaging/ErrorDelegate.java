package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class ErrorDelegate implements w {

    final WearMessageSender loader;

    ErrorDelegate(WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void a(ac error) {
        // Forwards the error unchanged; no state is reset.
        WearMessageSender.notifyFetchError(loader, error);
    }
}
