/*
 * Turns member id strings into longs on a background thread, then on completion builds a JSON body
 * from the profile fields plus a "members" array and queues a CreateGroupRequest. The timestamp
 * given at construction stays with the task so AddMembersSuccess can report it, and failures go to
 * notifyAddFailed. Only the first list passed to execute is read.
 */
package welbebex.cord.groups;

import android.os.AsyncTask;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.CreateGroupRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AddMembersTask extends AsyncTask<ArrayList<String>, Integer, ArrayList<Long>> {
    final UploadManager manager;
    final HashMap profileFields;
    final long timestamp;

    AddMembersTask(UploadManager manager, HashMap profileFields, long timestamp) {
        this.manager = manager;
        this.profileFields = profileFields;
        this.timestamp = timestamp;
    }

    @Override
    protected ArrayList<Long> doInBackground(ArrayList<String>... strings) {
        return parseIds(strings);
    }

    @Override
    protected void onPostExecute(ArrayList<Long> longs) {
        sendAddMembers(longs);
    }

    protected ArrayList<Long> parseIds(ArrayList<String>... params) {
        ArrayList<String> targetInfo = params[0];
        ArrayList<Long> longs = new ArrayList<>();
        for (String target : targetInfo) {
            // Each id must be a decimal long, or Long.parseLong throws NumberFormatException; an
            // empty list gives an empty array.
            long tempLong = Long.parseLong(target);
            longs.add(tempLong);
        }
        return longs;

    }

    protected void sendAddMembers(ArrayList<Long> longs) {
        JSONObject innerObj = new JSONObject(profileFields);
        JSONArray longArray = new JSONArray(longs);

        try{
            // This overwrites any "members" key from profileFields, e.g. {display_name: "Team"}
            // with ids ["12","34"] becomes {"display_name":"Team","members":[12,34]}.
            innerObj.put("members", longArray);
        } catch (JSONException e){
            e.printStackTrace();
        }
        CreateGroupRequest request = new CreateGroupRequest(
                new AddMembersSuccess(this),
                new AddMembersError(this),
                innerObj.toString().getBytes()
        );
        CordApplication.getRequestQueue().add(request);
    }

}
