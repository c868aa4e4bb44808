package welbebex.cord.ui.contacts;

import android.text.TextUtils;
import android.view.View;

/**
 * Asks to clear the conversation: the contacts controller's observers open the clear dialog with
 * the contact's key and name.
 */
class SendClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    SendClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {

        if (threadView.contactUser != null) {
            // Pinned contacts pass the preferred name as is, even when empty.
            if (threadView.contactUser.isPinned()) {
                threadView.contactsController.notifyNameUpdated(threadView.contactUser.getCordKey(),
                        threadView.contactUser.getPreferredName());
            } else {
                String val;
                // Unpinned contacts with an empty preferred name fall back to the user key.
                if (TextUtils.isEmpty(threadView.contactUser.getPreferredName())) {
                    val = threadView.contactUser.getUserKey();
                } else {
                    val = threadView.contactUser.getPreferredName();
                }

                threadView.contactsController.notifyNameUpdated(threadView.contactUser.getCordKey(), val);
            }
        }
    }
}
