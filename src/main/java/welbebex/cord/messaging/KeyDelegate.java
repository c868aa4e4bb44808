package welbebex.cord.messaging;

import com.a.a.x;

class KeyDelegate implements x {

    final String key;

    final WearMessageSender loader;

    KeyDelegate(WearMessageSender loader, String key) {
        this.loader = loader;
        this.key = key;
    }

    @Override
    public void a(Object response) {
        // Same effect as KeyCallback: only drops the key on success.
        WearMessageSender.removeMessageKey(loader, key);
    }
}
