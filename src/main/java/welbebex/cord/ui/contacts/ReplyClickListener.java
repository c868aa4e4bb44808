/*
 * Click handler that passes the shown contact's key to deleteContactCallback.onString, and does
 * nothing unless both the callback and contactUser are set.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    ReplyClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        if (threadView.deleteContactCallback != null && threadView.contactUser != null) {
            threadView.deleteContactCallback.onString(threadView.contactUser.getCordKey());
        }
    }
}
