package welbebex.cord.messaging;

/**
 * A failed fetch clears request so the next connect() can try again.
 */
class ReloadErrorListener implements com.a.a.w {
    final MessageManager owner;

    ReloadErrorListener(MessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.a.a.ac error) {
        synchronized(owner.messagesLock) {
            owner.notifyListenersError(error);
            owner.request = null;
        }
    }
}
