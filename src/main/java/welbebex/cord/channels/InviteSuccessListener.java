/*
 * Volley success listener holding the ChannelInviteTask that sent the invite; onResponse leaves
 * the response unused.
 */
package welbebex.cord.channels;

class InviteSuccessListener implements com.android.volley.Response.Listener {

    final ChannelInviteTask task;

    InviteSuccessListener(ChannelInviteTask task) {
        this.task = task;
    }
    
    @Override
    public void onResponse(Object response) {
    }
}
