/*
 * Click handler that switches a shown contact between the details and the conversation thread. It
 * chooses fade in or fade out from the current animation state and direction.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class ToggleThreadClickListener implements View.OnClickListener {

    final ContactDetailView threadView;

    ToggleThreadClickListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onClick(View v) {
        if (threadView.contactUser != null) {
            // A pinned contact closes the color picker before the switch.
            if (threadView.contactUser.isPinned()) {
                threadView.contactInfoRow.hideColorPicker();
            }

            // In state 1, direction 0 fades out and -1 fades in; otherwise direction 0 fades in
            // and 1 fades out. Any other combination does nothing.
            if ((threadView.getThreadViewAnimationState() == 1)) {
                if ((threadView.getThreadViewAnimationDirection() == 0)) {
                    threadView.fadeOutThread();
                } else if ((threadView.getThreadViewAnimationDirection() == -1)) {
                    threadView.fadeInThread();
                }
            } else if ((threadView.getThreadViewAnimationDirection() == 0)) {
                threadView.fadeInThread();
            } else if ((threadView.getThreadViewAnimationDirection() == 1)) {
                threadView.fadeOutThread();
            }
        }
    }
}
