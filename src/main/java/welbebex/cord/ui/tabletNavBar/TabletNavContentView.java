/*
 * Builds the dialer header, contact sheet, profile, favourites, notifications and activity panels
 * in its constructor, looking up the controllers it needs by string key from CordApplication.
 * onLayout gives every panel the full bounds and sets each panel's offscreen translation from the
 * current width and height. The side bar and groups listeners are held in fields and registered in
 * the constructor. attachListeners and detachListeners then add and remove the same instances
 * together with each panel's own listeners, so calls to the two should alternate.
 */
package welbebex.cord.ui.tabletNavBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.messaging.MessageManager2;
import welbebex.cord.messaging.SyncManager;
import welbebex.cord.ui.DialerLayout;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.feed.FeedPanelView;
import welbebex.cord.ui.contacts.ContactPickerFragment;
import welbebex.cord.ui.home.AnimatedView;
import welbebex.cord.ui.home.NotificationsView;
import welbebex.cord.ui.home.ProfileView;

/**
 * Content area holding the dialer header, contact sheet, profile (with its favourites and
 * notification settings) and activity views, all stacked at full size.
 */
public class TabletNavContentView extends FrameLayout {

    DialerLayout headerView;
    ContactPickerFragment contactSheetView;
    ProfileView settingsProfileView;
    AnimatedView favoritesView;
    NotificationsView notificationsView;
    FeedPanelView activityView;

    private UploadManager groupsController;
    DialerPadManager dialerPadController;
    SyncManager activityDataController;
    MessageManager2 favoritesDataController;
    ContactsManager contactsController;

    /**
     * The listener is kept in a field so that detachListeners removes the same instance that was
     * added; a new instance would not match.
     */
    private UploadObserver groupsListener = new FrameTickListener(this);

    private DialerPadListener dialerPadListener = new DialerPadModeListener(this);

    public TabletNavContentView(Context context) {
        this(context, null);
    }

    public TabletNavContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabletNavContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        // The dialer page is set to MAIN before the header is built and refreshed.
        dialerPadController.setCurrentPage2(DialerPage.MAIN);
        headerView = new DialerLayout(context);
        headerView.registerListeners();
        headerView.refresh();

        groupsController = (UploadManager) CordApplication.getController("groupsController");

        contactSheetView = new ContactPickerFragment(context);
        contactSheetView.setSendMode(false);
        contactSheetView.registerListeners();
        contactSheetView.refresh();

        settingsProfileView = new ProfileView(context);
        settingsProfileView.registerListeners();
        favoritesView = new AnimatedView(context);
        favoritesView.registerListeners();
        // Unlike the other panels, notificationsView is never registered or unregistered anywhere
        // in this class.
        notificationsView = new NotificationsView(context);
        favoritesDataController = (MessageManager2) CordApplication.getController("favoritesDataController");

        activityDataController = (SyncManager) CordApplication.getController("activityDataController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");


        activityView = new FeedPanelView(context);
        // The side bar's and the groups' listeners, as attachListeners adds them; the activity
        // view registers its own when attached to the window.
        dialerPadController.addListener(dialerPadListener);
        groupsController.addObserver(groupsListener);

        // The add order is the draw order, so activityView draws above all the other panels.
        addView(headerView);
        addView(contactSheetView);
        addView(settingsProfileView);
        addView(favoritesView);
        addView(notificationsView);
        addView(activityView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (headerView != null) {
            // super.onLayout is not called, so each child's bounds come only from these calls.
            headerView.layout(0, 0, getWidth(), getHeight());
        }

        if (contactSheetView != null) {
            contactSheetView.layout(0, 0, getWidth(), getHeight());
            // The offscreen offsets are reset to the current height and width on every layout, so
            // they follow size changes.
            contactSheetView.setOffscreenTranslationY(getHeight());
            contactSheetView.setOffscreenTranslationX(getWidth());
        }

        if (settingsProfileView != null) {
            settingsProfileView.layout(0, 0, getWidth(), getHeight());
            settingsProfileView.setOffscreenTranslationY(getHeight());
            settingsProfileView.setOffscreenTranslationX(getWidth());
        }

        // Favourites and notifications are handled together through their shared NavBarContainer
        // type, with no null check.
        for (NavBarContainer settingsPage : new NavBarContainer[]{favoritesView, notificationsView}) {
            settingsPage.layout(0, 0, getWidth(), getHeight());
            settingsPage.setOffscreenTranslationY(getHeight());
            settingsPage.setOffscreenTranslationX(getWidth());
        }

        if (activityView != null) {
            activityView.layout(0, 0, getWidth(), getHeight());
            activityView.setOffscreenTranslationY(getHeight());
            activityView.setOffscreenTranslationX(getWidth());
        }
    }

    public void detachListeners() {
        // Removes exactly what attachListeners adds, in the same set: both listener fields and
        // five panels, leaving out notificationsView.
        dialerPadController.removeListener(dialerPadListener);
        groupsController.removeObserver(groupsListener);
        settingsProfileView.unregisterListeners();
        favoritesView.unregisterListeners();
        contactSheetView.unregisterListeners();
        headerView.unregisterListeners();
        activityView.unregisterListeners();
    }

    public void attachListeners() {
        dialerPadController.addListener(dialerPadListener);
        groupsController.addObserver(groupsListener);
        settingsProfileView.registerListeners();
        favoritesView.registerListeners();
        contactSheetView.registerListeners();
        headerView.registerListeners();
        activityView.registerListeners();
    }


    public ContactPickerFragment getContactSheetView() {
        return contactSheetView;
    }

    public ProfileView getSettingsProfileView() {
        return settingsProfileView;
    }

    public FeedPanelView getActivityView() {
        return activityView;
    }
}
