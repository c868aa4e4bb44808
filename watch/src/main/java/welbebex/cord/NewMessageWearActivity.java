/*
 * Shows a reduced version of the main screen for composing a new message: the same layout, but the
 * pager holds only a microphone page. It fetches controllers from CordWearApplication and builds
 * the pager only when the user is logged in. Otherwise it shows the login frame and closes itself
 * after two seconds. Stopping the activity cancels any recording in progress and finishes it, so
 * the activity does not stay in the background.
 */
package welbebex.cord;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.GridViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import welbebex.cord.connectivity.ConnectivityControllerW;
import welbebex.cord.contacts.ContactsControllerW;
import welbebex.cord.currentUser.CurrentUserControllerW;
import welbebex.cord.gridView.GridViewPageObject;
import welbebex.cord.gridView.GridViewPagerAdapter;
import welbebex.cord.message.MessageController;

import java.util.ArrayList;
import java.util.List;

public class NewMessageWearActivity extends Activity {

    private static final String LOG_TAG = "NewMessageWearActivity";

    /**
     * Kept so the delayed runnable in shouldShowLoginFrame can finish this instance.
     */
    private Activity self;
    private GestureDetector mDetector;

    private DismissOverlayView mDismissOverlay;

    private GridViewPager pager;
    private FrameLayout rootView;
    private FrameLayout loginView;
    private FrameLayout connectivityBanner;

    private ConnectivityControllerW connectivityController;
    private ContactsControllerW contactsController;
    private CurrentUserControllerW currentUserController;
    private MessageController messageController;

    private List<GridViewPageObject> mainGridViewPageList = new ArrayList<>();
    private GridViewPagerAdapter gridViewPagerAdapter;

    /**
     * Uses the same keys as MainWearActivity; a missing key leaves its field null.
     */
    private void retrieveDependencies() {
        connectivityController = (ConnectivityControllerW) CordWearApplication.getControllerAtKey
                ("connectivityController");
        contactsController = (ContactsControllerW) CordWearApplication.getControllerAtKey
                ("contactsController");
        messageController = (MessageController) CordWearApplication.getControllerAtKey
                ("messageController");
        currentUserController = (CurrentUserControllerW) CordWearApplication.getControllerAtKey
                ("currentUserController");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Recording is cancelled before finishing, so a message in progress is dropped whenever
        // another screen takes over.
        super.onStop();

        // Finish activity when starting something else.
        messageController.cancelNewMessageRecording();
        super.finish();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        retrieveDependencies();

        setContentView(R.layout.activity_main);

        loginView = (FrameLayout) findViewById(R.id.loginFrame);
        rootView = (FrameLayout) findViewById(R.id.root);
        pager = (GridViewPager) findViewById(R.id.pager);
        connectivityBanner = (FrameLayout) findViewById(R.id.connectivityFrame);

        // The return value is inverted here, because shouldShowLoginFrame returns true when the
        // user is logged out. When logged out, no adapter is set and the pager shows no pages
        // until the delayed finish.
        boolean isUserLoggedIn = !shouldShowLoginFrame();

        if (isUserLoggedIn) {
            initializeGridViewPager();
        }

        connectivityController.fetchConnectivityFromHandheld();
    }

    /**
     * Adds a single microphone page with no config extra, so the adapter shows just one page.
     */
    private void initializeGridViewPager() {
        mainGridViewPageList.add(new GridViewPageObject(GridViewPageObject.PageType.MICROPHONE));
        gridViewPagerAdapter = new GridViewPagerAdapter(this, mainGridViewPageList);
        pager.setAdapter(gridViewPagerAdapter);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Utility Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Checks user login status. If the user is not logged in, this method shows the login frame,
     * finishes the activity after a short delay and returns "true"; otherwise, this method hides
     * the login frame and returns "false".
     *
     * @return if the login frame is shown.
     */
    private boolean shouldShowLoginFrame() {
        if (!currentUserController.isUserLoggedIn()) {
            loginView.setVisibility(View.VISIBLE);

            // The Handler is created on the thread running onCreate, so the finish runs on that
            // thread after a 2000 ms delay.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    NewMessageWearActivity.this.self.finish();
                }
            };
            handler.postDelayed(r, 2000);

            return true;
        }

        loginView.setVisibility(View.GONE);
        return false;
    }

    private void shouldShowConnectivityBanner() {
        // The banner is shown whenever isConnected is false and hidden otherwise.
        if (connectivityController.isConnected()) {
            connectivityBanner.setVisibility(View.GONE);
        } else {
            connectivityBanner.setVisibility(View.VISIBLE);
        }
    }
}
