/*
 * Runs the watch's main screen: a grid pager holding a microphone page, one page per pinned
 * contact and an add-contact tile, plus a login frame and a connectivity banner. On creation it
 * looks up the shared controllers from CordWearApplication, registers listeners on them and builds
 * the page list. Controller events then toggle the login frame and the banner, or rebuild the
 * pages. A pinned-contact change that arrives while a message is in progress is deferred through
 * needToUpdateGridViewPageList and applied when a message callback reports that the message ended.
 * Runtime permission requests from the message controller go through this activity, and their
 * results are routed back by request code.
 */
package welbebex.cord;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.wearable.view.DismissOverlayView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.wearable.DataMap;

import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.connectivity.ConnectivityControllerW;
import welbebex.cord.contacts.ContactsControllerW;
import welbebex.cord.currentUser.CurrentUserControllerW;
import welbebex.cord.gridView.GridViewPageObject;
import welbebex.cord.gridView.GridViewPagerAdapter;
import welbebex.cord.gridView.ModifiedGridViewPager;
import welbebex.cord.message.MessageController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainWearActivity extends Activity {

    private static final String LOG_TAG = "MainWearActivity";

    // Configuration extras
    public static final int CONFIG_EXTRA_STARTED_WITH_VOICE = 1;

    private GestureDetector mDetector;

    private DismissOverlayView mDismissOverlay;

    private FrameLayout rootView;
    private FrameLayout loginView;
    private FrameLayout connectivityBanner;

    private ConnectivityControllerW connectivityController;
    private ContactsControllerW contactsController;
    private CurrentUserControllerW currentUserController;
    private MessageController messageController;

    private ModifiedGridViewPager pager;

    private List<GridViewPageObject> mainGridViewPageList = new ArrayList<>();
    private GridViewPagerAdapter gridViewPagerAdapter;

    /**
     * True when a pinned-contacts update arrived while the message state was not DEFAULT. It is
     * cleared once the deferred rebuild has run.
     */
    private boolean needToUpdateGridViewPageList = false;

    /**
     * Decided in onCreate from the intent categories and read by updateGridViewPageList.
     */
    private boolean startedWithVoiceCommand = false;

    // Makes sure the voice start config extra is only applied to the microphone page once.
    private boolean hasDoneAutoRecordOnce = false;

    /**
     * Each lookup returns null for an unknown key, and the casts assume the map holds these types.
     * The later calls on these fields depend on all four being present.
     */
    private void retrieveDependencies() {
        connectivityController = (ConnectivityControllerW) CordWearApplication
                .getControllerAtKey("connectivityController");
        contactsController = (ContactsControllerW) CordWearApplication
                .getControllerAtKey("contactsController");
        messageController = (MessageController) CordWearApplication
                .getControllerAtKey("messageController");
        currentUserController = (CurrentUserControllerW) CordWearApplication
                .getControllerAtKey("currentUserController");
    }

    /**
     * Needs retrieveDependencies to have run first. Listeners are added before pending permission
     * requests are dispatched, so this activity's message listener is registered by the time those
     * requests go out.
     */
    private void registerListeners() {
        connectivityController.addListener(connectivityControllerListener);
        contactsController.addListener(contactsControllerListener);
        currentUserController.addListener(currentUserControllerListener);
        messageController.addListener(messageControllerListener);

        if (messageController.hasPendingPermissionRequests()) {
            messageController.dispatchPendingPermissionRequests();
        }
    }

    /**
     * Removes the same listener objects that registerListeners added, so the controllers stop
     * calling into this activity.
     */
    private void removeListeners() {
        connectivityController.removeListener(connectivityControllerListener);
        contactsController.removeListener(contactsControllerListener);
        currentUserController.removeListener(currentUserControllerListener);
        messageController.removeListener(messageControllerListener);
    }

    private ConnectivityControllerW.ConnectivityControllerListener connectivityControllerListener
            = new ConnectivityControllerW.ConnectivityControllerListener() {

        @Override
        public void onConnected() {
            // Both connectivity events recheck the controller's current state on the UI thread
            // instead of relying on which callback fired, because the banner is a view.
            MainWearActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shouldShowConnectivityBanner();
                }
            });
        }

        @Override
        public void onDisconnected() {
            MainWearActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shouldShowConnectivityBanner();
                }
            });
        }
    };

    private ContactsControllerW.ContactsControllerListener contactsControllerListener = new
            ContactsControllerW.ContactsControllerListener() {
        @Override
        public void onPinnedContactsUpdated(ArrayList<DataMap> pinnedContactsDataMap) {

            MainWearActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The position is cached before any rebuild. Either the immediate path below
                    // or the deferred rebuild in checkIfGridViewPageListUpdateIsNeededAndUpdate
                    // can then restore it.
                    pager.cacheCurrentPosition();

                    // Rebuilding only in the DEFAULT state keeps the page list unchanged while a
                    // message is being handled. Otherwise the change is flagged and picked up when
                    // a message callback fires.
                    if (messageController.getCurrentMessageState() == MessageController.MessageState
                            .DEFAULT) {
                        updateGridViewPageList();
                        gridViewPagerAdapter.notifyDataSetChanged();
                        pager.restoreCurrentPosition();
                    } else {
                        needToUpdateGridViewPageList = true;
                    }
                }
            });
        }
    };

    private CurrentUserControllerW.CurrentUserControllerListener currentUserControllerListener =
            new CurrentUserControllerW.CurrentUserControllerListener() {
                @Override
                public void onCurrentUserUpdated(DataMap currentUserDataMap) {
                    // Login updates and removals both re-evaluate isUserLoggedIn on the UI thread,
                    // which swaps between the login frame and the pager.
                    MainWearActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shouldShowLoginFrame();
                        }
                    });
                }

                @Override
                public void onCurrentUserRemoved() {
                    MainWearActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shouldShowLoginFrame();
                        }
                    });
                }
            };

    private MessageController.MessageControllerListener messageControllerListener =
            new MessageController.MessageControllerListener() {
                @Override
                public void onMessageDispatchFailure() {
                    // Every end of a message, whether success, failure or cancel, gives a deferred
                    // pinned-contact rebuild its chance to run.
                    checkIfGridViewPageListUpdateIsNeededAndUpdate();
                }

                @Override
                public void onMessageDispatchSuccess() {
                    checkIfGridViewPageListUpdateIsNeededAndUpdate();
                }

                @Override
                public void onMessageDispatchCancel() {
                    checkIfGridViewPageListUpdateIsNeededAndUpdate();
                }

                @Override
                public void onRuntimePermissionNeeded(String permissionName, int requestCode,
                                                      final BasicCallbackW grantedCallback) {
                    // Only the single permission name is requested. The result comes back in
                    // onRequestPermissionsResult with the same request code, and there the message
                    // controller supplies the callback to run.
                    ActivityCompat.requestPermissions(MainWearActivity.this, new String[] {
                            (permissionName)
                    }, requestCode);
                }

                @Override
                public void onMessageCancel() {
                    checkIfGridViewPageListUpdateIsNeededAndUpdate();
                }
            };

    // This is called as a result of a call to requestPermissions(). Lets the requester know if
    // permission was granted or not.
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[]
            grantResults) {
        // Only the first result is checked, matching the single permission requested. For example,
        // with requestCode 5 and a grant, the callback stored under 5 is fired if the controller
        // has one. A denial or an empty result array clears that entry instead.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // restart the task that needed the runtime permission
            BasicCallbackW callback = messageController
                    .getCallbackForPermissionRequestCode(requestCode);
            if (callback != null) {
                callback.fire();
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            messageController.clearCallbackForPermissionRequestCode(requestCode);
        } else {
            // we should never get into this position, if we do then don't do callback
            messageController.clearCallbackForPermissionRequestCode(requestCode);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        super.onStop();
        // While the how-to activity exists, this activity is kept when stopped; otherwise stopping
        // it finishes it.
        if (!HowToWearActivity.activityCreated) {
            super.finish();
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any recording in progress is cancelled first. The listeners are then removed, so
        // controller events no longer reach this destroyed activity's views.
        messageController.cancelNewMessageRecording();
        removeListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        retrieveDependencies();
        registerListeners();

        // Check if activity has started with voice command (launcher category)
        Set<String> categories = getIntent().getCategories();

        if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
            startedWithVoiceCommand = true;
        } else {
            startedWithVoiceCommand = false;
        }

        setContentView(R.layout.activity_main);

        loginView = (FrameLayout) findViewById(R.id.loginFrame);
        rootView = (FrameLayout) findViewById(R.id.root);
        connectivityBanner = (FrameLayout) findViewById(R.id.connectivityFrame);
        pager = (ModifiedGridViewPager) findViewById(R.id.pager);

        // The views must already be found at this point: the pager gets its adapter here, and
        // shouldShowLoginFrame toggles loginView and the pager.
        initializeGridViewPager();
        initializeDismissOverlay();

        shouldShowLoginFrame();

        // Asks for the current connectivity state; the banner is updated when the connectivity
        // listener reports back.
        connectivityController.fetchConnectivityFromHandheld();
    }

    /**
     * The page list is filled before the adapter is created with it. Later rebuilds change the
     * same list object, so notifyDataSetChanged is enough to refresh the pager.
     */
    private void initializeGridViewPager() {
        updateGridViewPageList();
        gridViewPagerAdapter = new GridViewPagerAdapter(this, mainGridViewPageList);

        pager.setAdapter(gridViewPagerAdapter);
    }

    private void initializeDismissOverlay() {
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        mDismissOverlay.showIntroIfNecessary();

        // Configure a gesture detector
        mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent ev) {
                mDismissOverlay.show();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture detector sees each event first. The default handling runs only when the
        // detector does not consume the event.
        return mDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public boolean onTouchEventOnOverlay(MotionEvent ev) {
        // Returns false when the overlay has not been set up yet, instead of forwarding the event.
        return mDismissOverlay != null ? mDismissOverlay.onTouchEvent(ev) : false;
    }

    public boolean onTouchEventOnRoot(MotionEvent ev) {
        return rootView.onTouchEvent(ev);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Utility Methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void checkIfGridViewPageListUpdateIsNeededAndUpdate() {
        // Runs only when a rebuild was deferred. It restores the position cached when the deferred
        // contacts update arrived, then clears the flag so later message callbacks do nothing.
        if (needToUpdateGridViewPageList) {
            updateGridViewPageList();
            gridViewPagerAdapter.notifyDataSetChanged();

            pager.restoreCurrentPosition();

            needToUpdateGridViewPageList = false;
        }
    }

    private void shouldShowLoginFrame() {
        // After this call, exactly one of the login frame and the pager is visible.
        if (!currentUserController.isUserLoggedIn()) {
            loginView.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        } else {
            loginView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    private void shouldShowConnectivityBanner() {
        if (connectivityController.isConnected()) {
            connectivityBanner.setVisibility(View.GONE);
        } else {
            connectivityBanner.setVisibility(View.VISIBLE);
        }
    }

    private void updateGridViewPageList() {
        // clear the list
        mainGridViewPageList.clear();

        // add a mic
        GridViewPageObject gridViewPageObjectTemp = new GridViewPageObject(GridViewPageObject
                .PageType.MICROPHONE);
        // Only the first rebuild after a voice launch marks the microphone page. Later rebuilds
        // caused by contact updates leave the page without the extra.
        if (startedWithVoiceCommand && !hasDoneAutoRecordOnce) {
            gridViewPageObjectTemp.setConfigExtra(CONFIG_EXTRA_STARTED_WITH_VOICE);
            hasDoneAutoRecordOnce = true;
        }

        mainGridViewPageList.add(gridViewPageObjectTemp);

        // check for pinned contacts and add contact pages
        ArrayList<DataMap> dataMapArray = contactsController.getPinnedContactsDataMapArray();
        // A null contact array adds no contact pages. With two pinned contacts the list is
        // microphone, contact, contact, add-contact: four pages, with the microphone at index 0
        // and add-contact last.
        if (dataMapArray != null) {
            for (DataMap contactDataMap : dataMapArray) {
                mainGridViewPageList.add(new GridViewPageObject(
                        GridViewPageObject.PageType.CONTACT, contactDataMap));
            }
        }

        // add the add contact tile
        mainGridViewPageList.add(new GridViewPageObject(GridViewPageObject.PageType.ADD_CONTACT));
    }
}
