/*
 * Saves what was entered in the add-by-username view, then leaves the screen. Saving comes first,
 * so it runs before handleBack.
 */
package welbebex.cord;

import android.view.View;

class SaveClickListener implements android.view.View.OnClickListener {
    final ContactManagementFragment fragment;

    SaveClickListener(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addByUsernameView.save();
        fragment.handleBack();
    }
}
