/*
 * Backs UploadManager.addMembers by parsing member id strings into longs on a background thread.
 * On completion it sends them with the target id as a JSON body in an AddMembersRequest. Replies
 * come back through MembersSuccess and MembersError, which reach the manager via this task's
 * manager field. Only the first list passed to execute is read.
 */
package welbebex.cord.groups;

import android.os.AsyncTask;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.AddMembersRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MembersTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<Long>>{
    final UploadManager manager;
    final String targetId;

    MembersTask(UploadManager manager, String targetId) {
        this.manager = manager;
        this.targetId = targetId;
    }

    @Override
    protected ArrayList<Long> doInBackground(ArrayList<String>... strings) {
        return parseIds(strings);
    }

    @Override
    protected void onPostExecute(ArrayList<Long> longs) {
        sendMembers(longs);
    }

    protected ArrayList<Long> parseIds(ArrayList<String>... params) {
        ArrayList<String> targetInfo = params[0];
        ArrayList<Long> longs = new ArrayList<>();
        for (String target : targetInfo) {
            // Ids must be decimal longs; a non-numeric entry makes Long.parseLong throw
            // NumberFormatException.
            long tempLong = Long.parseLong(target);
            longs.add(tempLong);
        }
        return longs;

    }

    protected void sendMembers(ArrayList<Long> longs) {
        JSONObject innerObj = new JSONObject();
        JSONArray longArray = new JSONArray(longs);
        try {
            innerObj.put("members", longArray);
            // targetId must also be a decimal long, because Long.valueOf throws
            // NumberFormatException, which this JSONException catch does not handle; a body looks
            // like {"members":[12,34],"target_id":7}.
            innerObj.put("target_id", Long.valueOf(targetId));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AddMembersRequest request = new AddMembersRequest(
                new MembersSuccess(this),
                new MembersError(this),
                innerObj.toString().getBytes());
        CordApplication.getRequestQueue().add(request);
    }
}
