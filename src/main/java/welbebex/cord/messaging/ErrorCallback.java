package welbebex.cord.messaging;

class ErrorCallback implements com.a.a.w {
    final MessageManager2 manager;

    ErrorCallback(MessageManager2 manager) {
        this.manager = manager;
    }

    /**
     * Request errors go to listeners as connection failures.
     */
    @Override
    public void a(com.a.a.ac error) {
        manager.notifyChannelChanged(error);
    }
}
