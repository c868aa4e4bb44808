package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

/**
 * A tap on the add-member row binds the group to the member picker, requests its members by tag
 * and slides the picker in.
 */
class GroupCreatedCallback extends ResultListener {

    final ContactDetailView threadView;
    final UserData contact;

    GroupCreatedCallback(ContactDetailView v, UserData user) {
        threadView = v;
        contact = user;
    }

    @Override
    public void onDetails(String contactId, String description, String name, String phone, int color) {
        threadView.groupDetailView.setGroupUserData(contact);
        threadView.groupDetailView.clearAll();
        threadView.requestCursorCallback.onStringList(contact.getTags());
        threadView.groupDetailView.getNavBar().stopRefreshAnimation();
        // Slides the member picker in over the details.
        threadView.groupDetailView.slideIn((ResultListener) null);
    }
}
