/*
 * Takes a list of user ids and hands them to the activity host. The host returns a cursor through
 * QueryResultCallback; nothing happens without a host.
 */
package welbebex.cord;

import java.util.ArrayList;

import welbebex.cord.callback2.ResultListener;

class QueryCallback extends ResultListener {
    final ContactManagementFragment fragment;

    QueryCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStringList(ArrayList<String> uids) {
        if (fragment.activityHost != null) {
            fragment.activityHost.onSearchResults(uids, new QueryResultCallback(this));
        }
    }
}
