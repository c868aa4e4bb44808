/*
 * A tap on the group-name text calls the details view's text-entry callback when one is set,
 * reaching that view through the header; with no callback set, the tap does nothing.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class NameClickListener implements View.OnClickListener {
    final GroupHeaderView groupHeaderView;
    final GroupDetailsView groupDetailsView;

    NameClickListener(GroupHeaderView groupHeaderView, GroupDetailsView groupDetailsView) {
        this.groupHeaderView = groupHeaderView;
        this.groupDetailsView = groupDetailsView;
    }

    @Override
    public void onClick(View v) {
        if (groupHeaderView.groupDetailsView.showTextEntryCallback != null) {
            groupHeaderView.groupDetailsView.showTextEntryCallback.onComplete();
        }
    }
}
