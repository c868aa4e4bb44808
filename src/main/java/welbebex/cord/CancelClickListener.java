/*
 * Click handler that leaves the contact management screen through the fragment's handleBack, with
 * no other side effects.
 */
package welbebex.cord;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    CancelClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBack();
    }
}
