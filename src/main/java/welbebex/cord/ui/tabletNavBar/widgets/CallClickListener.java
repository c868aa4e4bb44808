/*
 * Handles taps on the header's dial button. For the current message it reports a dialed number to
 * the dialer-pad controller, then shows the dialog. Taps on a hidden view are ignored.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.messaging.SyncMessage;

class CallClickListener implements View.OnClickListener {

    final MessageHeaderView header;

    CallClickListener(MessageHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            SyncMessage sm = header.messagesController.getCurrentMessage();
            if (sm != null) {
                // With no preview, the call uses the current user's own label and key with the
                // final flag true. Otherwise the thread's user is named and the preview is passed
                // with false.
                if (sm.getPreview() == null) {
                    header.dialerPadController
                            .notifyNumberDialed(
                                    header.getResources().getString(R.string.label_me),
                                    sm.getServerId(), header.userController.getCurrentUser().getCordKey(), true);
                } else {
                    String username = null;
                    // The name is the 'me' label when the thread's username equals the current
                    // user's, else that username if it is non-empty, else the thread's user key.
                    if (sm.getThread().getUsername().equals(header.userController.getCurrentUser().getUsername())) {
                        username = header.getResources().getString(R.string.label_me);
                    } else if (!TextUtils.isEmpty(sm.getThread().getUsername())) {
                        username = sm.getThread().getUsername();
                    } else {
                        username = sm.getThread().getUserKey();
                    }

                    header.dialerPadController.notifyNumberDialed(username,
                            sm.getServerId(), sm.getPreview(), false);
                }
            }
            // Runs whenever the view is visible, even when there is no current message.
            header.dialerPadController.notifyDialogShown();
        }
    }
}
