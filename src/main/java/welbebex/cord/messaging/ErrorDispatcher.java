package welbebex.cord.messaging;

import com.a.a.ac;
import com.a.a.w;

class ErrorDispatcher implements w {

    final WearMessageSender loader;

    ErrorDispatcher(WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void a(ac error) {
        // Reports link errors only; sender state is not reset here.
        WearMessageSender.notifyLinkError(loader, error);
    }
}
