/*
 * Merges users fetched by phone number into the recipient view's most-recent list. A null current
 * list, or one of equal size, is replaced outright; a shorter new list has its users moved to the
 * front, without duplicates, and the result is cut to five. A longer new list, or a null or empty
 * one, leaves the current list unchanged.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.List;

class MostRecentUsersListener extends ResultListener {

    final DialerPadMessageListener owner;

    MostRecentUsersListener(DialerPadMessageListener owner) {
        this.owner = owner;
    }    
    
    @Override
    public void onChannelRefs(ArrayList<UserData> users) {
        if ((owner.activity.dialerPadFragment != null) && (users != null) && (!users.isEmpty())) {
            List<UserData> currentRecents = owner.activity.dialerPadFragment.getRecipientSelectView().getMostRecentUsers();
            if ((currentRecents == null) || (users.size() == currentRecents.size())) {//Replace everything.
                owner.activity.dialerPadFragment.getRecipientSelectView().setMostRecentUsers(users);
            } else {
                //Move the new users to the front of the most recents.
                if (users.size() < currentRecents.size()) {
                    // Each user is placed at index 0 in turn, so the last user ends up first; e.g.
                    // current [A,B,C,D] with users [C,E] gives [E,C,A,B,D].
                    for (UserData user : users) {
                        // Matching uses UserData equality; removing a present user first keeps
                        // each user in the list once.
                        if (currentRecents.contains(user)) {
                            currentRecents.remove(user);
                        }
                        // The list returned by the view must accept add and remove calls.
                        currentRecents.add(0, user);
                    }
                    if (currentRecents.size() > 5) {
                        // Copying the sublist detaches it from the longer list; only the first
                        // five entries, the ones most recently moved to the front, are kept.
                        currentRecents = new ArrayList<>(currentRecents.subList(0, 5));
                    }
                    owner.activity.dialerPadFragment.getRecipientSelectView().setMostRecentUsers(currentRecents);
                }
            }
        }
    }
}
