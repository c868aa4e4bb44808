package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

/**
 * After a group is created, binds it to the group detail and requests its members by tag.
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
        threadView.groupDetailView.clear();
        threadView.requestCursorCallback.requestCursor(contact.getTags());
        // Detaches the navbar callback and listener so the detail no longer reports back here.
        threadView.groupDetailView.getNavBar().setCallback(null);
        threadView.groupDetailView.setListener((ResultListener) null);
    }
}
