/*
 * A tap on the face circle sends the fixed value 16 to the dialer-pad controller that the details
 * view fetched when it was constructed.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final GroupDetailsView groupDetailsView;

    TakePhotoClickListener(GroupDetailsView groupDetailsView) {
        this.groupDetailsView = groupDetailsView;
    }

    @Override
    public void onClick(View view) {
        groupDetailsView.dialerPadController.notifyRingtoneChanged(16);
    }
}
