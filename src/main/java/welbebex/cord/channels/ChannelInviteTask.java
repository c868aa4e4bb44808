/*
 * AsyncTask that parses the first ContactDataHolder's names into Long ids on a background thread.
 * Then, on the UI thread, it builds a JSON payload holding channel_id from the holder's map and a
 * target_id array of those ids. It queues an InviteFriendRequest on the application request queue.
 * The request field is set by parseChannelIds and read by sendInvite, so sendInvite only works
 * after the background step has run.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.InviteFriendRequest;
import welbebex.cord.ui.contacts.ContactDataHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelInviteTask extends AsyncTask<ContactDataHolder, Object, Object> {

    final ChannelManager owner;
    /**
     * Null until parseChannelIds runs; sendInvite reads its map for the channel id.
     */
    private ContactDataHolder request;

    ChannelInviteTask(ChannelManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(final ContactDataHolder... passedData) {
        return parseChannelIds(passedData);
    }

    @Override
    protected void onPostExecute(Object result) {
        sendInvite((ArrayList<Long>) result);

    }

    protected ArrayList<Long> parseChannelIds(final ContactDataHolder... passedData) {
        // Only the first holder is used; further arguments are ignored and a call with no
        // arguments throws ArrayIndexOutOfBoundsException.
        request = passedData[0];
        ArrayList<String> channels = request.names;
        ArrayList<Long> targetIds = new ArrayList<>();
        for (String channelId : channels) {
            // Each name must be a decimal long, e.g. "42" becomes 42L; a non-numeric entry throws
            // NumberFormatException and aborts the background step.
            targetIds.add((Long) Long.parseLong(channelId));
        }
        
        return targetIds;
    }

    protected void sendInvite(ArrayList<Long> idArray) {
        JSONObject invite = new JSONObject();
        JSONArray inviteIds = new JSONArray(idArray);
        try {
            // A missing channel_id entry makes Long.valueOf throw an exception that the
            // JSONException catch below does not cover.
            invite.put("channel_id", Long.valueOf(request.map.get("channel_id")));
            invite.put("target_id", inviteIds);
        } catch (JSONException ex) {
            Log.d("chan-invite", "request exception: ");
            ex.printStackTrace();
        }

        Log.d("chan-invite", "invite request payload: "+invite.toString());     
        
        // Both listeners get this task; the body is the payload string's bytes in the platform
        // default charset.
        InviteFriendRequest friendInvite = new InviteFriendRequest(
                new InviteSuccessListener(this),
                new InviteErrorHandler(this),
                invite.toString().getBytes()
        );
        
        // This runs on the UI thread from onPostExecute; Volley performs the network call
        // asynchronously and answers through the listeners.
        CordApplication.getRequestQueue().add(friendInvite);
    }
}
