/*
 * Upload observer that passes each sent message's recipient to the fragment's handleUser; color
 * failures and cleared targets are ignored and leave the fragment unchanged.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.model.UserData;
import welbebex.cord.groups.UploadObserver;

class MessageListener extends UploadObserver {
    MessageListener(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onColorFailed(com.android.volley.VolleyError reportEvent) {
    }

    public void onMessageSent(UserData recipient) {
        fragment.handleUser(recipient);
    }

    public void onTargetCleared(String id) {
    }
    final ContactPickerFragment fragment;
}
