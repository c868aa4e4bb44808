package welbebex.cord.messaging;

/**
 * On success, passes the stored message id and id pair to listeners. The response body is ignored.
 */
class PairSuccessListener implements com.a.a.x {
    final WearMessageSender owner;
    final String key;
    final String value;

    PairSuccessListener(WearMessageSender owner, String key, String value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public void a(Object obj) {
        this.owner.notifyListenersPair(this.key, this.value);
    }
}
