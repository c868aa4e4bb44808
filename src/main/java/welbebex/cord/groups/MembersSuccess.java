package welbebex.cord.groups;

import com.a.a.x;

import welbebex.cord.model.UserData;

/**
 * Casts the response to UserData and reports that the members were added.
 */
class MembersSuccess implements x{
    final MembersTask task;

    MembersSuccess(MembersTask task) {
        this.task = task;
    }

    public void a(Object response){
        UserData result = (UserData) response;
        task.manager.notifyMembersAdded(result);
    }
}
