/*
 * Clears the contact source selector, goes back, then clears the selector's search text. The reset
 * runs before handleBack and the search is cleared after it.
 */
package welbebex.cord;

import android.view.View;

class ResetClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    ResetClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.contactSourceSelectorView.reset();
        fragment.handleBack();
        fragment.contactSourceSelectorView.clearSearch();
    }
}
