/*
 * Success listener for MembersTask's AddMembersRequest. It casts the response to UserData and
 * hands it to observers through notifyMembersAdded.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class MembersSuccess implements Response.Listener{
    final MembersTask task;

    MembersSuccess(MembersTask task) {
        this.task = task;
    }

    public void onResponse(Object response){
        UserData result = (UserData) response;
        task.manager.notifyMembersAdded(result);
    }
}
