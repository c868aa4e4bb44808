package welbebex.cord.channels;

import com.a.a.ac;
import com.a.a.w;

/**
 * Reports failures of the new-feed request to listeners.
 */
class NewChannelsErrorListener implements w {
    final ChannelManager manager;

    NewChannelsErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void a(ac error) {
        manager.notifyChannelsFailed(error);
    }
}
