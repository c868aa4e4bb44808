package welbebex.cord.channels;

import com.a.a.ac;
import com.a.a.w;

/**
 * Reports failures of the hot-feed request to listeners.
 */
class HotChannelsErrorListener implements w {
    final ChannelManager manager;

    HotChannelsErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void a(ac error) {
        manager.notifyChannelsUpdated(error);
    }
}
