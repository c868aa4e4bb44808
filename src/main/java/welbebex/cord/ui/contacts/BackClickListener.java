/*
 * Click handler that closes the contact detail screen by calling hideContactDetail on the
 * ContactDetailView it was built with.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    BackClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        threadView.hideContactDetail();
    }
}
