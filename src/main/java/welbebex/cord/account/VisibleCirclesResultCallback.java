package welbebex.cord.account;

import java.util.ArrayList;

/**
 * Collects the ids of the visible people and uploads them in batches of 100.
 */
class VisibleCirclesResultCallback
        implements com.google.android.gms.common.api.z<com.google.android.gms.plus.d> {
    final GoogleSignInManager owner;

    VisibleCirclesResultCallback(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * A status code of 0 means success. Anything else is only logged.
     */
    @Override
    public void a(com.google.android.gms.plus.d people) {
        if (people.b().f() == 0) {
            com.google.android.gms.plus.a.a.k list = people.c();
            try {
                int total = list.c();
                for (int i = 0; i < total; i++) {
                    owner.friendIds.add(list.b(i).g());
                    // Sends a batch each time 100 ids build up. For example, 250 people give
                    // batches of 100 and 100, then 50 in the finally block.
                    if (owner.friendIds.size() == 100) {
                        ArrayList idList = new ArrayList<>();
                        idList.addAll(owner.friendIds);
                        owner.friendIds.clear();
                        owner.uploadFriendIds(idList);
                    }
                }
            } finally {
                list.d();
                owner.friendsLoaded = true;
                ArrayList idList = new ArrayList<>();
                idList.addAll(owner.friendIds);
                owner.friendIds.clear();
                owner.uploadFriendIds(idList);
            }
        } else {
            owner.log("Error requesting visible circles: " + people.b());
        }
    }
}
