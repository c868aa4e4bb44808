package welbebex.cord.groups;

import com.a.a.x;

import welbebex.cord.model.UserData;

/**
 * Reports the created group together with the payload timestamp given to the task.
 */
class AddMembersSuccess implements x{
    final AddMembersTask task;

    AddMembersSuccess(AddMembersTask task) {
        this.task = task;
    }

    public void a(Object response){
        UserData result = (UserData) response;
        task.manager.notifyMessageAcceptedAt(result, task.timestamp);
    }
}
