package welbebex.cord.groups;

import com.a.a.ac;
import com.a.a.w;

/**
 * Reports a failed add-members request to observers.
 */
class MembersError implements w{
    final MembersTask task;

    MembersError(MembersTask task) {
        this.task = task;
    }
    public void a(ac response){
        task.manager.notifyMembersFailed(response);
    }
}
