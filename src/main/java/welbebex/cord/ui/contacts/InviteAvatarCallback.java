/*
 * Handles a successful avatar request for a contact that UserDataCallback2 has found. All changes
 * go through the owner's AddContactView: the username entry, add button and contact list give way
 * to the avatar, the username, and confirm and cancel buttons.
 */
package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.model.UserData;

/**
 * Shows the avatar of the found contact and switches the form to the confirmation step.
 */
class InviteAvatarCallback implements com.android.volley.Response.Listener {
    final UserData contact;
    final UserDataCallback2 outer;

    InviteAvatarCallback(final UserDataCallback2 outer, final UserData contactInfo) {
        this.outer = outer;
        contact = contactInfo;
    }

    @Override
    public void onResponse(Object bitmap) {
        // Stops the nav-bar refresh animation; InviteErrorCallback does the same on the failure
        // path.
        outer.addContactView.getNavBar().stopRefreshAnimation();
        // Only tablets also lose the nav-bar right arrow at this step.
        if (CordApplication.isTablet) {
            outer.addContactView.getNavBar().hideRightArrow();
        }
        // The response object is cast to Bitmap, so the request must deliver a Bitmap or this
        // throws ClassCastException.
        outer.addContactView.iconView.setImageBitmap((Bitmap)bitmap);
        outer.addContactView.titleView.setText(R.string.assur_is_contact_found_correct);
        outer.addContactView.usernameField.setVisibility(View.GONE);
        outer.addContactView.iconView.setVisibility(View.VISIBLE);
        outer.addContactView.statusView.setVisibility(View.VISIBLE);
        outer.addContactView.statusView.setText(contact.getUsername());
        outer.addContactView.confirmButton.setVisibility(View.VISIBLE);
        outer.addContactView.cancelButton.setVisibility(View.VISIBLE);
        // Sends the dialer pad's confirm action to the same listener as the confirm button.
        outer.addContactView.dialerPadController.setConfirmAction(outer.addContactView.confirmListener);
        outer.addContactView.addButton.setVisibility(View.GONE);
        outer.addContactView.contactListView.setVisibility(View.GONE);
    }
}
