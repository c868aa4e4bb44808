package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Reports a failed create-group request as an add failure.
 */
class AddMembersError implements w{
    final AddMembersTask task;

    AddMembersError (AddMembersTask task){
        this.task = task;
    }

    public void a(ac response){
        task.manager.notifyAddFailed(response);
    }
}
