/*
 * Click handler that first hides the group detail with hideGroupDetail and then makes the
 * ContactDetailView itself visible again.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ShowClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    ShowClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        threadView.hideGroupDetail();
        threadView.setVisibility(View.VISIBLE);
    }
}
