/*
 * Passes the list of selected recipient ids to the activity host; nothing happens when no host is
 * attached.
 */
package welbebex.cord;

import java.util.ArrayList;

import welbebex.cord.callback2.ResultListener;

class ResultsCallback extends ResultListener {
    final ContactManagementFragment fragment;

    ResultsCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStringList(ArrayList<String> uids) {
        if (fragment.activityHost != null) {
            fragment.activityHost.onRecipientsSelected(uids);
        }
    }
}
