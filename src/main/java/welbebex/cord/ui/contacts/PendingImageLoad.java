/*
 * Routes every finished edit of the group name to GroupDetailsView.notifyRightArrowToggle. The
 * before and on-change hooks do nothing, so the check only ever sees the text after it has
 * changed.
 */
package welbebex.cord.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the group name entry: every edit re-checks whether the group can be created, so the
 * create arrow follows the name.
 */
class PendingImageLoad implements TextWatcher {
    final GroupDetailsView groupDetailsView;

    PendingImageLoad(GroupDetailsView groupDetailsView) {
        this.groupDetailsView = groupDetailsView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        groupDetailsView.notifyRightArrowToggle();
    }
}
