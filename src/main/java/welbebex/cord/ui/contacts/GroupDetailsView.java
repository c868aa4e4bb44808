/*
 * Builds the group-creation screen as a ListView whose header row is a GroupHeaderView and whose
 * rows come from a contact cursor adapter fed through swapCursor. Hosts drive it through
 * ResultListener callbacks: member keys go out to request a cursor, and a boolean reports whether
 * the group can be created yet. initialColor is shared state, written by setInitialColor and by
 * the FaceRenderTask color listener and read when that boolean is computed. The color listener
 * stays registered with the shared color controller only while the view is attached to a window.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.config.AppConfig;
import welbebex.cord.contacts2.ContactCursorAdapter;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.Random;

public class GroupDetailsView extends FrameLayout {

    GroupHeaderView headerView;

    private ListView listView;
    private ColorPickerModel colorController;

    private Rect visibleFrame = new Rect();

    private float keyboardOffset;

    /**
     * Fetched from the application registry; FaceViewController writes the chosen avatar's bucket,
     * object key and bitmap into it.
     */
    UploadManager groupsController;

    private ResultListener requestCursorCallback;
    ResultListener colorPickedCallback;
    ResultListener showTextEntryCallback;

    private ContactCursorAdapter adapter;

    /**
     * Starts as black, which canCreateGroup rejects, so creation stays unavailable until a color
     * preview or setInitialColor replaces it.
     */
    int initialColor = Color.BLACK;

    ColorPickerListener colorListener = new FaceRenderTask(this);

    private ResultListener rightArrowToggleCallback;

    public GroupDetailsView(Context context) {
        this(context, null);
    }

    public GroupDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    DialerPadManager dialerPadController;

    public GroupDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
        listView = new ListView(context);
        listView.setScrollContainer(false);
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");

        headerView = new GroupHeaderView(this, context);
        headerView.setTakePhotoOnClickListener(new TakePhotoClickListener(this));
        FontUtils.matchParent(listView);

        headerView.setTextWatcherOnEntry(new PendingImageLoad(this));
        // The header is added before setAdapter, an order that older Android versions require for
        // ListView headers.
        listView.addHeaderView(headerView);
        adapter = new ContactCursorAdapter(context, null, 0, new ArrayList<String>());
        listView.setAdapter(adapter);
        addView(listView);

        groupsController = (UploadManager)
                CordApplication.getController("groupsController");
        colorController = (ColorPickerModel)
                CordApplication.getController("colorController");
    }

    /**
     * Picks a uniform random index into AppConfig.groupAvatarFiles, and an empty array makes
     * nextInt throw IllegalArgumentException. It then queues an asynchronous image request: on
     * success FaceViewController records and shows the bitmap, and failures go to
     * PageEventListener.
     */
    public void loadRandomPhoto() {

        Random rand = new Random();

        int randomSelection = rand.nextInt(AppConfig.groupAvatarFiles.length);
        String bucket = AppConfig.groupAvatarFiles[randomSelection];
        String url = AppConfig.outsideUrl("http://storage.googleapis.com/example-photo-public/" + bucket);

        ImageRequest req = new ImageRequest(url, bucket,
                new FaceViewController(this, bucket), new PageEventListener(this));
        CordApplication.getRequestQueue().add(req);
    }


    public void setInitialColor(int color) {
        initialColor = color;
        headerView.setInitialColor(color);
    }

    public void swapCursor(Cursor cursor) {
        try {
            // If swapping throws IllegalStateException, the adapter is reset to no cursor, so the
            // list shows no contact rows rather than letting the exception escape.
            adapter.swapCursor(cursor);
        } catch (IllegalStateException e) {
            adapter.swapCursor(null);
        }
    }

    /**
     * The callback runs first so the host can start loading a cursor for these keys; the header
     * then stores them and updates the member count.
     */
    public void setGroupMembers(ArrayList<String> userKeys) {
        if (requestCursorCallback != null) {
            requestCursorCallback.onStringList(userKeys);
        }
        headerView.setGroupMembers(userKeys);
    }

    public void setRequestCursorForGroupCallback(ResultListener requestCursorCallback) {
        this.requestCursorCallback = requestCursorCallback;
    }

    public void setColorPickedCallback(ResultListener colorPickedCallback) {
        this.colorPickedCallback = colorPickedCallback;
    }

    public void setLoggedInUserData(UserData mData) {
        if (headerView != null) {
            headerView.setLoggedInUserData(mData);
        }
    }

    public void setGroupBitmap(Bitmap bitmap) {
        if (headerView != null) {
            headerView.setFaceBitmap(bitmap);
            // Having a face bitmap is one of the creation conditions, so the arrow state is
            // re-evaluated.
            notifyRightArrowToggle();
        }
    }

    public void notifyRightArrowToggle() {
        if (rightArrowToggleCallback != null) {
            // True only when the trimmed name is non-empty, the face circle has a bitmap and
            // initialColor is not black.
            rightArrowToggleCallback.onBoolean(headerView.canCreateGroup(initialColor));
        }
    }

    public void setRightArrowToggleCallback(ResultListener resultListener) {
        rightArrowToggleCallback = resultListener;
    }

    public GroupCreationPayload getGroupCreationPayload() {
        if (headerView != null) {
            return headerView.getGroupCreationPayload();
        }
        return null;
    }

    public void clearName() {
        if (headerView != null) {
            headerView.clearName();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Example, with keyboardOffset at its default 0: a visible bottom of 1200 and b of 1800
        // give t = 1200. The list, the only child placed, is then laid out from the origin down to
        // 1200 minus one circle-unit width.
        getWindowVisibleDisplayFrame(visibleFrame);
        // keep the list bottom inside the visible window frame
        t = (int) Math.min(visibleFrame.bottom, keyboardOffset + b);
        listView.layout(0, 0, getWidth(),
                t - ViewDimens.getCircleUnitWidth());
    }

    public void setShowTextEntryDialogCallback(ResultListener callback) {
        this.showTextEntryCallback = callback;
    }

    public void setGroupName(String groupName) {
        headerView.setGroupName(groupName);
        // Position 0 is the header row, so this scrolls back to the header that shows the new
        // name.
        listView.setSelection(0);
    }

    public void registerColorListener() {
        colorController.addListener(colorListener);
    }

    public void unregisterColorListener() {
        colorController.removeListener(colorListener);
    }

    /**
     * Registration follows window attachment, so the color controller stops calling into the view
     * once it is detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerColorListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterColorListener();
    }
}
