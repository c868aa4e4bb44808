package welbebex.cord.channels;

import com.a.a.ac;
import com.a.a.w;

/**
 * Lookup failures leave the cache unchanged.
 */
class NoOpErrorListenerFour implements w {
    final ChannelManager manager;

    NoOpErrorListenerFour(ChannelManager manager1) {
        manager = manager1;
    }

    @Override
    public void a(ac error) {

    }
}
