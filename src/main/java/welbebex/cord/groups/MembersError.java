/*
 * Error listener for the AddMembersRequest that MembersTask queues. It reaches the manager through
 * the task and calls notifyMembersFailed.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class MembersError implements Response.ErrorListener{
    final MembersTask task;

    MembersError(MembersTask task) {
        this.task = task;
    }
    public void onErrorResponse(VolleyError response){
        task.manager.notifyMembersFailed(response);
    }
}
