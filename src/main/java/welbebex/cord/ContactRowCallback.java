/*
 * Receives the UI event that carries a group-creation payload and passes the payload on to the
 * groups controller's applyProfileChanges.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.contacts.GroupCreationPayload;

/**
 * Adds the current user to the new group's members before creating it.
 */
class ContactRowCallback extends ResultListener {
    final ContactManagementFragment fragment;

    ContactRowCallback(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUiEvent(GroupCreationPayload payload) {
        UserData data = fragment.currentUserController.getCurrentUser();
        // The indexOf check keeps the key from being added twice. For example, members [a, b] with
        // key c become [a, b, c], while [a, c] is left unchanged.
        if (payload.memberIds.indexOf(data.getCordKey()) == -1) {
            payload.memberIds.add(data.getCordKey());
        }
        fragment.groupsController.applyProfileChanges(payload);
    }
}
