/*
 * Click handler that tells the profile view's dialer pad controller the search has ended. It reads
 * the controller from the profile view at the moment of the click.
 */
package welbebex.cord.ui.home;

import android.view.View;

class SearchEndedClickListener implements View.OnClickListener {
    final ProfileView profileView;
    SearchEndedClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }
    @Override
    public void onClick(View v) {
        profileView.dialerPadController.notifySearchEnded();
    }
}
