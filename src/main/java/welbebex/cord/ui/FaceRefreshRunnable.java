/*
 * Runs a deferred check on a face. It works out whether the message counts as the user's own, then
 * either reports a long press or starts a drag.
 */
package welbebex.cord.ui;

import android.text.TextUtils;

class FaceRefreshRunnable implements Runnable {
    final FaceView owner;

    FaceRefreshRunnable(FaceView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean fromMe = false;
        // A message counts as the user's own when its preview equals the logged-in id, or when its
        // preview is empty.
        if (!TextUtils.isEmpty(FaceView.loggedInUserId) && owner.message != null && FaceView.loggedInUserId.equals(owner.message.getPreview())) {
            fromMe = true;
        } else if (owner.message != null && TextUtils.isEmpty(owner.message.getPreview())){
            fromMe = true;
        }

        // On a type 0 page outside group preview with state -1, a long press is reported and the
        // following tap is suppressed.
        if (owner.pageType == 0 && !owner.groupPreview && owner.messageState == -1) {
            owner.notifyLongPress(true);
            owner.suppressTap = true;
            return;
        }

        // Parent interception is requested before the drag begins. Own messages drag only in group
        // preview, when pinned or in the contact detail header.
        if (!owner.playing && !owner.expanded && !owner.dragging && (!fromMe || owner.groupPreview || owner.userData.isPinned() || owner.contactDetailHeader)) {
            owner.requestParentIntercept(true);

            owner.beginDrag();
        }
    }
}
