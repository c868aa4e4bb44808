/*
 * Runs after the group-creation panel has slid in. It makes add-group the current dialer page and
 * clears the type selection view.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPage;

class AddGroupDoneCallback extends ResultListener {
    final AddGroupCallback addGroupCallback;

    AddGroupDoneCallback(AddGroupCallback addGroupCallback) {
        this.addGroupCallback = addGroupCallback;
    }

    @Override
    public void onComplete() {
        addGroupCallback.fragment.dialerPadApplicationController.setCurrentPage2(DialerPage.ADD_GROUP);
        addGroupCallback.fragment.typeSelectionView.resetSelection();
    }
}
