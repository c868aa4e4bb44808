package welbebex.cord.ui.contacts;

import com.a.a.ac;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.model.UserData;

/**
 * Upload observer that refreshes contacts and the group detail loading indicator.
 */
class ContactEventListener extends UploadObserver {
    final ContactDetailView threadView;

    ContactEventListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onRefreshing() {
        // Loading UI changes only while the group detail is showing.
        if (threadView.groupDetailView.isShowing()) {
            threadView.groupDetailView.getNavBar().showLoading();
        }
    }

    @Override
    public void onMessageSent(UserData user) {
        threadView.contactsController.refreshContact(user.getCordKey());
    }

    @Override
    public void onMessageAccepted(UserData user, long ts) {
        // Stores the accepted timestamp as the contact's last activity.
        threadView.contactsController.updateLastActive(user.getCordKey(), ts);
    }

    @Override
    public void onMembersAdded(UserData user) {
        threadView.contactsController.refreshContact(user.getCordKey());
        // On success, loading stops and the group detail reopens with the new members.
        if (threadView.groupDetailView.isShowing()) {
            threadView.groupDetailView.getNavBar().hideLoading();
            threadView.onGroupDetailShown();
        }
    }

    @Override
    public void onMembersFailed(ac failure) {
        if (threadView.groupDetailView.isShowing()) {
            threadView.groupDetailView.getNavBar().hideLoading();
        }
    }
}
