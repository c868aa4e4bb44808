/*
 * Shared click handler for the nav bar's more-settings and X buttons that switches the action rows
 * between shown and hidden.
 */
package welbebex.cord.ui.dialogs;

import android.view.View;

class ToggleActionsClickListener implements View.OnClickListener {
    final MessageActionsLayout messageLayout;

    ToggleActionsClickListener(MessageActionsLayout messageLayout) {
        this.messageLayout = messageLayout;
    }

    @Override
    public void onClick(View v) {
        // Ignored during an animation, so the nav bar state and the rows do not drift apart.
        if(!messageLayout.animating) {
            messageLayout.contentView.getNavBar().toggleMoreSettings();
            if(!messageLayout.actionsShown) {
                messageLayout.showActions();
            } else {
                messageLayout.hideActions();
            }
        }
    }
}
