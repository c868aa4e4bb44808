package welbebex.cord.channels;

/**
 * Success callback for the invite request that does nothing with the response.
 */
class InviteSuccessListener implements com.a.a.x {

    final ChannelInviteTask task;

    InviteSuccessListener(ChannelInviteTask task) {
        this.task = task;
    }
    
    @Override
    public void a(Object response) {
    }
}
