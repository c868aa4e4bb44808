/*
 * Success listener for AddMembersTask's request. It casts the response to UserData and hands it,
 * with the task's timestamp, to notifyMessageAcceptedAt.
 */
package welbebex.cord.groups;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

class AddMembersSuccess implements Response.Listener{
    final AddMembersTask task;

    AddMembersSuccess(AddMembersTask task) {
        this.task = task;
    }

    public void onResponse(Object response){
        UserData result = (UserData) response;
        task.manager.notifyMessageAcceptedAt(result, task.timestamp);
    }
}
