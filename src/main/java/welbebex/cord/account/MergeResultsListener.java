/*
 * Volley success callback for one batch of friend-id lookups. It removes its request id from the
 * owner's pending list and appends the returned contacts and friends to the owner's shared lists.
 * Once nothing is pending and the friend list has been fully read, it delivers both lists.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Merges the results of one lookup request and delivers them once no request is pending.
 */
class MergeResultsListener implements Response.Listener {
    final GoogleSignInManager owner;
    final long requestId;

    MergeResultsListener(GoogleSignInManager owner, long requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(Object response) {
        ArrayList allResults = (ArrayList) response;
        if (owner.uploadTimestamps.indexOf(requestId) != -1) {
            owner.uploadTimestamps.remove(requestId);
        }
        // Only a two-element list, contacts then friends, is merged; any other shape is ignored,
        // but the batch still counts as finished.
        if (!allResults.isEmpty() && allResults.size() == 2) {
            Collection contactWrapper = (Collection) allResults.get(0);
            Collection friendWrapper = (Collection) allResults.get(1);
            owner.contacts.addAll(contactWrapper);
            owner.friends.addAll(friendWrapper);
        }

        // The friendsLoaded check stops delivery while more batches may still be queued from the
        // people load.
        if (owner.uploadTimestamps.isEmpty()
                && owner.friendsLoaded) {
            ArrayList outResults = new ArrayList<>();
            outResults.add(owner.contacts);
            outResults.add(owner.friends);
            if (owner.permissionRequester != null) {
                owner.permissionRequester.notifyResultsList(outResults);
            }
        }
    }
}
