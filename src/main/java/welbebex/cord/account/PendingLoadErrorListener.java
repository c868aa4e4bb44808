/*
 * Failure counterpart of the merge listener for a friend-id lookup batch. It removes the failed
 * request id from the owner's pending list and adds no results. Once nothing is pending and all
 * friends were read, it still delivers the accumulated contacts and friends.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * Error listener that will reduce the pending sequence completion and triggers
 * an action if there are no further items.
 */
class PendingLoadErrorListener implements Response.ErrorListener {
    final GoogleSignInManager owner;

    final long requestId;

    PendingLoadErrorListener(GoogleSignInManager owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.uploadTimestamps.indexOf(requestId) != -1) {
            owner.uploadTimestamps.remove(requestId);
        }

        // One failed batch therefore never blocks delivery; the lists simply lack that batch's
        // matches.
        if (owner.uploadTimestamps.isEmpty() && owner.friendsLoaded) {
            ArrayList allResults = new ArrayList<>();
            allResults.add(owner.contacts);
            allResults.add(owner.friends);
            if (owner.permissionRequester != null) {
                owner.permissionRequester.notifyResultsList(allResults);
            }
        }
    }
}
