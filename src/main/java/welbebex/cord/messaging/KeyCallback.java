package welbebex.cord.messaging;

import com.a.a.x;

class KeyCallback implements x {

    final String key;

    final WearMessageSender loader;

    KeyCallback(WearMessageSender loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void a(Object result) {
        // Success only drops the key; no listener is notified here.
        WearMessageSender.removeMessageKey(loader, key);
    }
}
