/*
 * OK-button handler for FriendRequestedDialog that only dismisses that fragment.
 */
package welbebex.cord.ui.dialogs;

import android.content.DialogInterface;

class FriendRequestOkClickListener implements DialogInterface.OnClickListener {

    final FriendRequestedDialog fragment;

    FriendRequestOkClickListener(FriendRequestedDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismiss();
    }
}
