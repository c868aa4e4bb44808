/*
 * Upload observer that keeps the group member picker (groupDetailView) and the contact list in
 * step with member uploads. A refresh starts the picker's nav bar spinner and a success or failure
 * stops it. Sent, accepted and added events update the contact by its key.
 */
package welbebex.cord.ui.contacts;

import com.android.volley.VolleyError;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.model.UserData;

class ContactEventListener extends UploadObserver {
    final ContactDetailView threadView;

    ContactEventListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onRefreshing() {
        // The spinner is touched only while the picker is on screen, so a hidden picker is left
        // alone.
        if (threadView.groupDetailView.isOnscreen()) {
            threadView.groupDetailView.getNavBar().startRefreshAnimation(null);
        }
    }

    @Override
    public void onMessageSent(UserData user) {
        threadView.contactsController.touchContact(user.getCordKey());
    }

    @Override
    public void onMessageAccepted(UserData user, long ts) {
        threadView.contactsController.setContactTimestamp(user.getCordKey(), ts);
    }

    @Override
    public void onMembersAdded(UserData user) {
        threadView.contactsController.touchContact(user.getCordKey());
        // The contact is touched in every case, but the picker is closed with hideGroupDetail only
        // while it is on screen.
        if (threadView.groupDetailView.isOnscreen()) {
            threadView.groupDetailView.getNavBar().stopRefreshAnimation();
            threadView.hideGroupDetail();
        }
    }

    @Override
    public void onMembersFailed(VolleyError failure) {
        // A failure only stops the spinner; the picker stays open.
        if (threadView.groupDetailView.isOnscreen()) {
            threadView.groupDetailView.getNavBar().stopRefreshAnimation();
        }
    }
}
