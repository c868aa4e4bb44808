/*
 * On completion, makes the contact source selector visible again, whatever visibility it had
 * before.
 */
package welbebex.cord;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class ShowCallback extends ResultListener {
    final ContactManagementFragment fragment;

    ShowCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.contactSourceSelectorView.setVisibility(View.VISIBLE);
    }
}
