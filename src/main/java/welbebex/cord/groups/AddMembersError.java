/*
 * Volley error listener for the request that AddMembersTask sends. It passes the VolleyError to
 * the task's manager through notifyAddFailed.
 */
package welbebex.cord.groups;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class AddMembersError implements Response.ErrorListener{
    final AddMembersTask task;

    AddMembersError (AddMembersTask task){
        this.task = task;
    }

    public void onErrorResponse(VolleyError response){
        task.manager.notifyAddFailed(response);
    }
}
