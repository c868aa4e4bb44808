package welbebex.cord.channels;

import com.a.a.ac;
import com.a.a.w;

/**
 * Error path for the inbox request started by loadChannelData.
 */
class ChannelListErrorListener implements w {
    final ChannelManager manager;

    ChannelListErrorListener(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void a(ac error) {
        manager.notifyChannelsLoaded(error);
    }
}
