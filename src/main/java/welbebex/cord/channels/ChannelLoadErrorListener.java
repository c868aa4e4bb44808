package welbebex.cord.channels;

import com.a.a.ac;
import com.a.a.w;

/**
 * Clears pendingRequest so the next loadUserChannels does not call g() on a request that has
 * already failed.
 */
class ChannelLoadErrorListener implements w {
    final ChannelManager manager;

    ChannelLoadErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void a(ac error) {
        manager.notifyPendingError(error);
        manager.pendingRequest = null;
    }
}
