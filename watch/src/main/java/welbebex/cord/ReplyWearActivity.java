/*
 * Shows a watch screen for replying to the contact named in a notification's intent. On creation
 * it pulls shared controllers from the application registry and subscribes to the message
 * controller, so permission requests that controller raises open the system dialog. It then either
 * shows a login frame and closes itself after two seconds, or builds a one-page grid pager for the
 * contact. Permission answers come back through onRequestPermissionsResult, which fires or drops
 * the callback the message controller stored under that request code. Any recording in progress is
 * cancelled when the activity stops or is destroyed, and the listener is removed on destroy.
 */
package welbebex.cord;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.wearable.DataMap;

import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.connectivity.ConnectivityControllerW;
import welbebex.cord.contacts.ContactsControllerW;
import welbebex.cord.currentUser.CurrentUserControllerW;
import welbebex.cord.gridView.GridViewPageObject;
import welbebex.cord.gridView.GridViewPagerAdapter;
import welbebex.cord.message.MessageController;

import java.util.ArrayList;
import java.util.List;

public class ReplyWearActivity extends Activity {

    private final static String LOG_TAG = "NewMessageWearActivity";
    private FrameLayout rootView, loginView, connectivityBanner;

    private Activity self;
    private GridViewPager pager;

    private DataMap recipientDataMap;

    private GridViewPagerAdapter gridViewPagerAdapter;
    private List<GridViewPageObject> mainGridViewPageList = new ArrayList<>();

    private CurrentUserControllerW currentUserController;
    private ContactsControllerW contactsController;
    private MessageController messageController;
    private ConnectivityControllerW connectivityController;

    /**
     * Looks up controllers by string key in the application's registry; each cast assumes the key
     * holds that exact type, and onCreate must call this before registerListeners touches
     * messageController.
     */
    private void retrieveDependencies() {
        connectivityController = (ConnectivityControllerW)CordWearApplication.getControllerAtKey("connectivityController");
        contactsController = (ContactsControllerW)CordWearApplication.getControllerAtKey("contactsController");
        messageController = (MessageController)CordWearApplication.getControllerAtKey("messageController");
        currentUserController = (CurrentUserControllerW)CordWearApplication.getControllerAtKey("currentUserController");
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
        // Leaving the screen cancels any new-message recording in progress and then finishes the
        // activity, so a reply session never outlives a stop.
        messageController.cancelNewMessageRecording();

        super.finish();
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageController.cancelNewMessageRecording();
        // Detaches the listener added in onCreate so the message controller stops calling into
        // this destroyed activity.
        removeListeners();
    }

    private void registerListeners() {
        messageController.addListener(messageControllerListener);
        // Requests the controller already holds are dispatched as soon as the listener is
        // attached, so they reach onRuntimePermissionNeeded below.
        if(messageController.hasPendingPermissionRequests()){
            messageController.dispatchPendingPermissionRequests();
        }
    }

    private void removeListeners() {
        messageController.removeListener(messageControllerListener);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        self = this;
        // Order matters: dependencies are fetched before registerListeners uses them, and the
        // views are looked up after setContentView but before shouldShowLoginFrame changes
        // loginView.
        retrieveDependencies();
        registerListeners();
        setContentView( R.layout.activity_main );
        loginView = (FrameLayout) findViewById(R.id.loginFrame);
        rootView = (FrameLayout) findViewById(R.id.root);
        connectivityBanner = (FrameLayout) findViewById(R.id.connectivityFrame);
        pager = (GridViewPager) findViewById(R.id.pager);
        // With no logged-in user the pager is never filled; the login frame shows until the
        // scheduled finish.
        if(!shouldShowLoginFrame()) {
            initializeGridViewPager();
        }
        connectivityController.fetchConnectivityFromHandheld();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, since each request below asks for a single permission; an
        // empty array, as on a cancelled request, falls through to the last branch.
        if(grantResults.length > 0
                && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            // The message controller holds the callback stored under this request code; it may be
            // null.
            BasicCallbackW callback = messageController.getCallbackForPermissionRequestCode(requestCode);
            if(callback != null) {
                callback.fire();
            }
        } else if(grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denial drops the stored callback so it can never fire for this request code.
            messageController.clearCallbackForPermissionRequestCode(requestCode);
        } else {
            messageController.clearCallbackForPermissionRequestCode(requestCode);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends each permission the message controller needs to the system dialog under the
     * controller's own request code, so the answer returns to onRequestPermissionsResult with a
     * matching code.
     */
    private MessageController.MessageControllerListener messageControllerListener = new MessageController.MessageControllerListener() {

        @Override
        public void onRuntimePermissionNeeded(String permission, int requestCode, final BasicCallbackW grantedCallback) {
            ActivityCompat.requestPermissions(
                    ReplyWearActivity.this,
                    new String[]{permission},
                    requestCode);
        }

    };

    private void initializeGridViewPager() {
        Intent intent = getIntent();
        String recipient_id = intent.getStringExtra("notification_contact_id");
        intent.getStringExtra("notification_from_id");
        String recipient_name = intent.getStringExtra("notification_contact_name");
        Bitmap recipient_bitmap = intent.getParcelableExtra("notification_contact_bitmap");
        // A missing notification_id yields -1, which skips the cancel; for example an id of 7
        // removes notification 7 once the reply screen opens.
        int notificationId = intent.getIntExtra("notification_id", -1);
        if(notificationId != -1) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            manager.cancel(notificationId);
        }

        // The CONTACT page reads the recipient from this map under the keys "id" and
        // "display_name".
        recipientDataMap = new DataMap();
        recipientDataMap.putString("id", recipient_id);
        recipientDataMap.putString("display_name", recipient_name);

        GridViewPageObject recipientGridViewPageObject = new GridViewPageObject(GridViewPageObject.PageType.CONTACT, recipientDataMap);
        recipientGridViewPageObject.setContactBitmap(recipient_bitmap);
        // The pager always holds exactly one page, the recipient.
        mainGridViewPageList.add(recipientGridViewPageObject);

        gridViewPagerAdapter = new GridViewPagerAdapter(this, mainGridViewPageList);
        pager.setAdapter(gridViewPagerAdapter);
    }

    /**
     * Returns true when the login frame is shown; it also posts self.finish on a Handler created
     * on this thread, to run 2000 ms later.
     */
    private boolean shouldShowLoginFrame() {
        boolean loginFrameShown = false;
        if (!currentUserController.isUserLoggedIn()) {
            loginView.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            Runnable finishActivityRunnable = new Runnable() {
                @Override
                public void run() {
                    self.finish();
                }
            };
            handler.postDelayed(finishActivityRunnable, 2000);
            loginFrameShown = true;
        } else {
            loginView.setVisibility(View.GONE);
        }
        return loginFrameShown;
    }

    /**
     * The banner is visible only while the connectivity controller reports no connection.
     */
    private void shouldShowConnectivityBanner() {
        if(connectivityController.isConnected()) {
            connectivityBanner.setVisibility(View.GONE);
        } else {
            connectivityBanner.setVisibility(View.VISIBLE);
        }
    }

}
