/*
 * Maps dialer pad events onto the tablet nav bar held by TabletNavBarController. Page changes pick
 * the title, secondary and main buttons shown. Call info swaps in a message header while
 * remembering the title it replaced. Focus and pause events save, restore or drop a snapshot of
 * the bar, and dialog events switch whether the next button is disabled.
 */
package welbebex.cord.ui.tabletNavBar;

import android.util.Log;

import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.tabletNavBar.widgets.CircleToggleButton;
import welbebex.cord.ui.tabletNavBar.widgets.FacePreviewLayout;
import welbebex.cord.ui.tabletNavBar.widgets.MessageHeaderView;
import welbebex.cord.ui.tabletNavBar.widgets.NavBarItem;

class ControllerDialerPadListener extends DialerPadListener {
    final TabletNavBarController  outer;

    ControllerDialerPadListener(TabletNavBarController outer) {
        this.outer = outer;
    }

    @Override
    public void onSelectedIndex(int state) {
        // updateTooltip(false) then hides the tooltip again for states -1 and 3 and fills and
        // places it for 1 and 2; any other value leaves it shown as it is.
        outer.tooltipState = state;
        outer.showTooltip();
        outer.updateTooltip(false);
    }

    /**
     * Focus gained stores the bar's page and active views, focus lost puts them back, and a pause
     * drops them; see the controller's snapshot methods.
     */
    @Override
    public void onFocusGained() {
        outer.saveSnapshot();
    }

    @Override
    public void onFocusLost() {
        outer.restoreSnapshot();
    }

    @Override
    public void onPaused() {
        outer.clearSnapshot();
    }

    @Override
    public void onPageChanged(DialerPage mode) {
        // Fetched once because several branches disable it and make it the main button.
        CircleToggleButton forwardButton = outer.navBarView.getMain_nextButton();
        outer.currentMode = mode;
        // The default branch sits mid-switch, yet FORWARD_CONTACT_SHEET and FAVORITES after it
        // still reach their own cases; only unlisted pages get the logo, menu and mic buttons.
        switch(mode) {
            case CONTACT_DETAIL:
            case CONTACTS:
                outer.hideTooltip();
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_contactsView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_cancelButton());
                outer.navBarView.setActiveMainButton(outer.navBarView.getMain_addContactButton());
                break;
            // Unlike the other listed pages, ACTIVITY leaves the tooltip as it is.
            case ACTIVITY:
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_activityVIewView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_cancelButton());
                outer.navBarView.setActiveMainButton(outer.navBarView.getMain_checkButton());
                break;
            case ADD_GROUP:
            case ADD_CONTACT_SOURCE_SELECTOR:
            case ADD_CONTACT:
            case ADD_CONTACTS_SELECTOR:
            case GROUP_WELCOME:
                outer.hideTooltip();
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_contactsView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_cancelButton());
                // The next button starts disabled on these pages; onDialogHidden enables it and
                // onDialogDismissed disables it again.
                forwardButton.setDisabled(true);
                outer.navBarView.setActiveMainButton(forwardButton);
                break;
            case SETTINGS_APPENDIX:
            case SETTINGS:
                outer.hideTooltip();
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_settingsView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_cancelButton());
                outer.navBarView.setActiveMainButton(outer.navBarView.getMain_checkButton());
                break;
            default:
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_cordLogoView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_menuButton());
                outer.navBarView.setActiveMainButton(outer.navBarView.getMain_micButton());
                break;
            case FORWARD_CONTACT_SHEET:
                outer.hideTooltip();
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_faceView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_cancelButton());
                forwardButton.setDisabled(true);
                outer.navBarView.setActiveMainButton(forwardButton);
                break;
            case FAVORITES:
                outer.hideTooltip();
                outer.navBarView.setActiveTitle(outer.navBarView.getTitle_activityVIewView());
                outer.navBarView.setActiveSecondaryButton(outer.navBarView.getSecondary_cancelButton());
                outer.navBarView.setActiveMainButton(outer.navBarView.getMain_micButton());
                break;
        }

    }

    @Override
    public void onContactChanged(SyncMessage message) {
        Log.v("TabletNavBarViewCtrl", "===onPreviewMessageWasSet== showing faceView");
        // If the face title is not a FacePreviewLayout, this cast throws ClassCastException. The
        // face view gets the current user and the message, but the active title is not changed
        // here.
        FacePreviewLayout previewView = (FacePreviewLayout)outer.navBarView.getTitle_faceView();
        FaceView faceView = previewView.getFaceView();
        faceView.setUserData(outer.userController.getCurrentUser());
        faceView.bindMessage(message, false);
        faceView.setMessageState(0);
    }

    @Override
    public void onCallInfoUpdated(String primaryText, String caption, String chatNumber, String receivedAt, boolean outgoing, boolean failed, int incomingCallUp) {
        MessageHeaderView titleView = (MessageHeaderView)outer.navBarView.getTitle_MessagePlayingView();
        titleView.bindMessage(primaryText, caption, chatNumber, receivedAt, outgoing, failed, incomingCallUp);
        // The replaced title is saved only when the header is not already active, so repeated
        // updates keep the title shown before the first one instead of saving the header itself.
        if (titleView != outer.navBarView.getActiveTitle()) {
            outer.previousTitle = outer.navBarView.getActiveTitle();
        }

        outer.navBarView.setActiveTitle((NavBarItem) titleView);
    }

    @Override
    public void onDialogShown() {
        // Brings back the title saved by onCallInfoUpdated; if none has been saved yet, the active
        // title stays.
        if (outer.previousTitle != null) {
            outer.navBarView.setActiveTitle(outer.previousTitle);
        }

    }

    @Override
    public void onDialogHidden() {
        outer.navBarView.getMain_nextButton().setDisabled(false);
    }

    @Override
    public void onDialogDismissed() {
        outer.navBarView.getMain_nextButton().setDisabled(true);
    }
}
