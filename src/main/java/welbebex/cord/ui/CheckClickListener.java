/*
 * Handles clicks on an ActivityEventView's action icon for one notification: it either swallows
 * the click after an interaction, or shows a check and fetches the user's contact.
 */
package welbebex.cord.ui;

import android.graphics.Bitmap;
import android.view.View;

import welbebex.cord.R;
import welbebex.cord.util2.BitmapUtils;

final class CheckClickListener implements View.OnClickListener {
    final ActivityEventView outer;

    final welbebex.cord.model.Notification2 notification;

    CheckClickListener(ActivityEventView owner, welbebex.cord.model.Notification2 item) {
        outer = owner;
        notification = item;
    }

    @Override
    public void onClick(View v) {
        // A set interacted flag consumes exactly this click and is then cleared, so the next click
        // shows the check.
        if (outer.interacted) {
            outer.interacted = false;
        } else {
            Bitmap check = BitmapUtils.decodeResourceTintedColor(
                    outer.getResources(),
                    R.drawable.check,
                    notification.getUser().getLevel()
            );

            outer.actionIcon.setImageBitmap(check);

            outer.contactsController.fetchContact(notification.getUser().getCordKey());
        }
    }
}
