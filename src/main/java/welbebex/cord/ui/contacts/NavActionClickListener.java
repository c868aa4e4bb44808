/*
 * Click handler for the nav bar action on the current message, acting only when the tapped view is
 * visible. It tells the dialer pad which message was chosen, passing a sender label, the message
 * id, a target key and a flag. It then resets the nav bar content, whether or not a message was
 * present.
 */
package welbebex.cord.ui.contacts;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.messaging.SyncMessage;

class NavActionClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    NavActionClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        if (v.getVisibility() == View.VISIBLE) {
            SyncMessage message = threadView.messagesController.getCurrentMessage();
            if (message != null) {
                // A message with no preview passes the "me" label, the current user's id and flag
                // true.
                if (message.getPreview() == null) {
                    threadView.dialerPadController.notifyNumberDialed(
                            threadView.getResources().getString(R.string.label_me),
                            message.getServerId(),
                            threadView.getCurrentUserId(),
                            true);
                } else {
                    String label;
                    // The sender label is "me" when the thread's key equals the current user's
                    // key. Otherwise it is the thread's username if that is non-empty, else its
                    // user key; a null thread gives a null label.
                    if (message.getThread() != null &&
                            threadView.currentUserController.getCurrentUser() != null &&
                            message.getThread().getCordKey() != null &&
                            message.getThread().getCordKey().equals(threadView.currentUserController.getCurrentUser().getCordKey())) {
                        label = threadView.getResources().getString(R.string.label_me);
                    } else if (message.getThread() != null && !TextUtils.isEmpty((message.getThread().getUsername()))) {
                        label = message.getThread().getUsername();
                    } else {
                        label = message.getThread() != null ? message.getThread().getUserKey() : null;
                    }

                    // Without a sync state nothing is sent to the dialer pad, but the nav bar is
                    // still reset.
                    if (threadView.contactsController.getSyncState() != null) {
                        threadView.dialerPadController.notifyNumberDialed(
                                label,
                                message.getServerId(),
                                threadView.contactsController.getSyncState()
                                        .contact.getCordKey(),
                                false);
                    }
                }
            }
            threadView.getNavBar().resetContent();
        }
    }
}
