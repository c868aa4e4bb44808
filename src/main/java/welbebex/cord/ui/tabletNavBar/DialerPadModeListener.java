/*
 * Turns dialer pad events into slides of the content panels held by TabletNavContentView. Each
 * opening first names the upcoming page and then slides the panel in. The current page is set by a
 * mode callback once the slide completes, or straight away when no callback is passed. Hold and
 * busy changes either return the pad to MAIN or resume its UI.
 */
package welbebex.cord.ui.tabletNavBar;

import android.view.View;

import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPage;

class DialerPadModeListener extends DialerPadListener {
    final TabletNavContentView  outer;

    DialerPadModeListener(TabletNavContentView outer) {
        this.outer = outer;
    }

    @Override
    public void onLoadStarted() {
        // Skips when the activity view is already sliding in or on screen, so repeated events
        // neither restart the slide nor queue a second callback.
        if (!outer.activityView.isSlidingIn() && !outer.activityView.isOnscreen()) {
            outer.dialerPadController.setUpcomingPage(DialerPage.ACTIVITY);
            outer.activityView.slideIn(new ActivityModeCallback(this));
        }
    }

    @Override
    public void onLoadFinished() {
        if (!outer.contactSheetView.isSlidingIn() && !outer.contactSheetView.isOnscreen()) {
            outer.dialerPadController.setUpcomingPage(DialerPage.CONTACTS);
            // Contacts are refreshed before the sheet starts sliding in.
            outer.contactsController.refreshContacts();
            outer.contactSheetView.slideIn(new ContactsModeCallback(this));
        }
    }

    @Override
    public void onCleared() {
        if (!outer.settingsProfileView.isSlidingIn() && !outer.settingsProfileView.isOnscreen()) {
            outer.dialerPadController.setUpcomingPage(DialerPage.SETTINGS);
            outer.settingsProfileView.slideIn(new SettingsModeCallback(this));
            }
    }

    /**
     * The profile's favourites row: the favourites slide in over the profile and sync.
     */
    @Override
    public void onSearchEnded() {
        // Unlike the guarded openings, this runs on every call and sets the page at once, since
        // slideIn gets no callback.
        outer.dialerPadController.setUpcomingPage(DialerPage.FAVORITES);
        outer.favoritesView.slideIn(null);
        outer.dialerPadController.setCurrentPage2(DialerPage.FAVORITES);
        outer.favoritesDataController.startSync();
    }

    /**
     * The profile's notifications row opens the notification settings; their back button closes
     * them (onHomePressed), back to the profile.
     */
    @Override
    public void onBackPressed() {
        outer.dialerPadController.setUpcomingPage(DialerPage.SETTINGS_APPENDIX);
        outer.notificationsView.slideIn(null);
        outer.dialerPadController.setCurrentPage2(DialerPage.SETTINGS_APPENDIX);
    }

    @Override
    public void onHomePressed() {
        outer.dialerPadController.setUpcomingPage(DialerPage.SETTINGS);
        // SETTINGS is named as upcoming now and becomes current only when the slide-out completes.
        outer.notificationsView.slideOut(new SettingsModeCallback(this));
    }

    @Override
    public void onKeypadReady() {
        // The mode callbacks hide the header when a panel finishes opening; this shows it again.
        outer.headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDtmfStart() {
        outer.contactSheetView.hideActionBar();
    }

    @Override
    public void onHoldChanged(boolean hold) {
        // false returns the pad to the MAIN page and true calls onUiResume instead; onBusyChanged
        // follows the same rule.
        if (!hold) {
                outer.dialerPadController.setCurrentPage2(DialerPage.MAIN);
        } else {
            outer.dialerPadController.onUiResume();
        }
    }

    @Override
    public void onBusyChanged(boolean busy) {
        if (!busy) {
                outer.dialerPadController.setCurrentPage2(DialerPage.MAIN);
        } else {
            outer.dialerPadController.onUiResume();
        }
    }
}
