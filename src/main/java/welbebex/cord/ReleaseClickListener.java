/*
 * Click handler that leaves the contact management screen through the fragment's handleBack.
 */
package welbebex.cord;

import android.view.View;

class ReleaseClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    ReleaseClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBack();
    }
}
