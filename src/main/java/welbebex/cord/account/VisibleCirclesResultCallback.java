/*
 * Google Play services callback for a people load. On success, it buffers each person's id in the
 * owner's friendIds, uploading a batch whenever 100 collect, and then flushes the rest. A failed
 * status is only logged.
 */
package welbebex.cord.account;

import java.util.ArrayList;

/**
 * Collects the ids of the visible people and uploads them in batches of 100.
 */
class VisibleCirclesResultCallback
        implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.plus.People.LoadPeopleResult> {
    final GoogleSignInManager owner;

    VisibleCirclesResultCallback(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(com.google.android.gms.plus.People.LoadPeopleResult people) {
        if (people.getStatus().getStatusCode() == 0) {
            com.google.android.gms.plus.model.people.PersonBuffer list = people.getPersonBuffer();
            try {
                int total = list.getCount();
                for (int i = 0; i < total; i++) {
                    owner.friendIds.add(list.get(i).getId());
                    // With 250 people, batches go out after the 100th and 200th ids, and the final
                    // 50 go out in the finally block.
                    if (owner.friendIds.size() == 100) {
                        ArrayList idList = new ArrayList<>();
                        idList.addAll(owner.friendIds);
                        owner.friendIds.clear();
                        owner.uploadFriendIds(idList);
                    }
                }
            } finally {
                // This block runs even if the loop throws. It releases the buffer, sets
                // friendsLoaded before the last upload so that upload's response can trigger
                // delivery, and flushes the rest, which is an empty list when the count is a
                // multiple of 100.
                list.release();
                owner.friendsLoaded = true;
                ArrayList idList = new ArrayList<>();
                idList.addAll(owner.friendIds);
                owner.friendIds.clear();
                owner.uploadFriendIds(idList);
            }
        } else {
            owner.log("Error requesting visible circles: " + people.getStatus());
        }
    }
}
