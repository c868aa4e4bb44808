/*
 * Shows one contact or group on a page: a header face, an info row, a member list with footer
 * buttons, and a conversation thread view that can replace them. showContactDetails and
 * showConversationThread switch between the two states. They record the state in animationState (0
 * for details, 1 for thread) and in the ButtonState shared through dialerPadController. Slide
 * callbacks turn animation progress into volume and pan updates on that same controller. A
 * downward drag on the thread moves it and stretches a line drawn under the header, and
 * cancelSwipe animates it back. Controller listeners must be added with registerListeners and
 * removed with unregisterListeners.
 */
package welbebex.cord.ui.contacts;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactListAdapter;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.BitmapRegion;
import welbebex.cord.ui.ButtonState;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.ChatListenerRegistry;
import welbebex.cord.ui.ColorPickerView;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.PageTransitionListener;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.MathUtils;

import java.util.ArrayList;

public class ContactDetailView extends NavBarContainer implements PageTransitionListener {

    /**
     * Holds contactInfoRow as its header, memberAdapter as its adapter and footerView as its
     * footer, all attached in the constructor.
     */
    ListView                    listView;
    FaceView                    headerFaceView;
    GroupContactButtonRow       footerView;
    private ColorPickerView overlayView;
    public GroupSettingsView contactInfoRow;
    RecipientPickerView groupDetailView;
    Runnable                    onFinishRunnable = null;
    Runnable                    onStartRunnable = null;


    private ContactListAdapter memberAdapter;

    private TextView            deleteButton;
    ActionButton                bottomButton;
    private ContactListItem addMemberView;
    ContactSuggestionView threadView;
    String pendingUserId;
    boolean pendingClose;
    private Paint linePaint;
    /**
     * Y coordinates of the vertical line that onDraw draws at the horizontal center. All three
     * start at the same base value, and lineEndY moves with swipeOffset while dragging.
     */
    float lineBaseY,lineStartY,lineEndY;
    /**
     * Current downward translation of threadView. onTouchEvent keeps it between 0 and twice the
     * circle unit width, and cancelSwipe animates it back to 0.
     */
    float       swipeOffset;
    private float       startTouchX;
    private float       startTouchY;
    private float lastTouchX,lastTouchY;
    private float density;
    private float touchSlop;
    private int contactColor;
    UserData contactUser;
    /**
     * Half the gap between the total circle width and the unit width. onLayout subtracts it to
     * lift the header face above the list.
     */
    private int               faceOffsetY;
    ValueAnimator swipeBackAnimator,swipeSettleAnimator;
    ObjectAnimator fadeAnimator;
    /**
     * Both show methods reset this to 0, and it is read through getThreadViewAnimationDirection.
     */
    int animationDirection = 0;
    private UserData          loggedInUser;
    private int               windowBgColor;
    /**
     * 0 while details are shown and 1 while the thread is shown. Touch interception and footer
     * visibility depend on it.
     */
    int animationState;
    private Rect visibleFrame     = new Rect();
    boolean transitioning = false;
    boolean showingThread = false;
    boolean swipeAnimating = false;
    /**
     * Sent to contactInfoRow with each setContactInfo call. setContactDetailResponse sets it from
     * the contact's friend status.
     */
    private boolean friendRequested = false;
    /**
     * These listener objects hold a back reference to this view. Registering and removing the same
     * instances keeps registerListeners and unregisterListeners paired.
     */
    private UserListener      loggedInUserListener = new LoggedInUserListener(this);
    private PageLoadListener messagesListener      = new ContactEventCallback(this);
    private DialerPadListener dialerPadListener   = new ThreadListener(this);
    private ContactListListener contactsListener      = new ConversationEventCallback(this);
    private UploadObserver      groupsListener        = new ContactEventListener(this);
    private ChatListener      faceViewListener      = new NavPageListener(this);
    /**
     * Controllers are looked up by string key and cast. As field initializers they run after the
     * NavBarContainer super constructor returns and before the rest of this constructor body.
     */
    ContactsManager contactsController = (ContactsManager) CordApplication.getController("contactsController");
    UploadManager groupsController = (UploadManager) CordApplication.getController("groupsController");
    DialerPadManager dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    private ChatListenerRegistry faceViewController = (ChatListenerRegistry) CordApplication.getController("faceViewController");
    CurrentUserController currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
    WearMessageSender messagesController = (WearMessageSender) CordApplication.getController("messagesController");
    AudioPlayerController audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
    /**
     * Written only through their setters. The constructor sets requestCursorCallback to a
     * LoadContactsCallback.
     */
    ResultListener deleteContactCallback,requestCursorCallback;
    /**
     * The group colour picked last, saved by onFinishRunnable, and the mute flag toggled last,
     * written by onStartRunnable.
     */
    String colorHex;
    boolean flagValue;
    private ResultListener leaveGroupCallback,takePhotoCallbackGroup;

    // Static accessor for the private thread translation setter.
    static void access$1300(ContactDetailView contactDetailView, float offset) {
        contactDetailView.setThreadTranslationY(offset);
    }

    public ContactDetailView(Context context) {
        this(context, null);
    }

    public ContactDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        NavBar navbar = getNavBar();
        setNavbarType(6);
        // The title is also set to GONE further down. showConversationThread shows it and
        // showContactDetails hides it again.
        navbar.getTitleTextView().setVisibility(INVISIBLE);

        windowBgColor = getResources().getColor(R.color.window_bg_color);
        setBackgroundColor(windowBgColor);

        // Construct the ListView first.
        listView = new ListView(context);
        listView.setDivider(null);
        FontUtils.matchParent(listView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        // The top margin leaves room for the nav bar strip. onLayout later places the list
        // explicitly from that same offset.
        lp.setMargins(0, getCircleUnitWidth(), 0, 0);
        listView.setLayoutParams(lp);

        addView(listView);

        headerFaceView = new FaceView(context);
        headerFaceView.setAllowPlayback(false);
        headerFaceView.setContactDetailHeaderFace(true);
        // Example: with a total circle width of 120 and a unit width of 60, faceOffsetY is 30, so
        // onLayout puts the face at y = -30 + 20 = -10.
        faceOffsetY = (ViewDimens.getCircleTotalWidth() - getCircleUnitWidth())/2;

        // Setup footer
        deleteButton = new TextView(context);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextAppearance(context, R.style.SmallText);
        deleteButton.setTextColor(getResources().getColor(R.color.delete_button_text_color));
        deleteButton.setText(R.string.inst_remove_contact);
        // This is only the starting listener. setContactUserData replaces it with a group or a
        // single-contact listener.
        deleteButton.setOnClickListener(new ReplyClickListener(this));
        FontUtils.setFixedWidth(deleteButton, LayoutParams.MATCH_PARENT);

        addMemberView = new ContactListItem(context);
        FontUtils.setFixedWidth(addMemberView, LayoutParams.MATCH_PARENT);
        FontUtils.setFixedWidth(deleteButton, LayoutParams.MATCH_PARENT);

        int tintColor = getResources().getColor(R.color.fields);
        addMemberView.setBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.add_circle, tintColor));
        addMemberView.setDisplayName(getResources().getString(R.string.label_add_a_member));
        addMemberView.setUserName(getResources().getString(R.string.label_tap_here_to_select_contact));

        footerView = new GroupContactButtonRow(context);
        footerView.setDeleteContactLeaveGroupButton(deleteButton);
        footerView.setAddContactButton(addMemberView);
        // The adapter starts with no data. setContactUserData and clearContact fill or empty it
        // through setContacts.
        memberAdapter = new ContactListAdapter(context, null, null, null, 0);
        memberAdapter.setSelectable(false);

        contactInfoRow = new GroupSettingsView(context);
        contactInfoRow.getShowOnWatchRow().getSwitchControl().setOnCheckedChangeListener(new SelectionCheckListener(this));
        contactInfoRow.getShowGroupOnWatchRow().getSwitchControl().setOnCheckedChangeListener(new FavoriteSwitchListener(this));
        contactInfoRow.setUpdateGroupColorCallback(new ThreadColorCallback(this));
        contactInfoRow.setUpdateGroupNameCallback(new ThreadTextCallback(this));

        onFinishRunnable = new ThreadUpdateRunnable(this);
        onStartRunnable = new ThreadLoadRunnable(this);

        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.addHeaderView(contactInfoRow);
        listView.setAdapter(memberAdapter);
        setBackButtonOnClickListener(new BackClickListener(this));

        // groupDetailView must exist before the setter calls below. Two of them do nothing while
        // it is null.
        groupDetailView = new RecipientPickerView(context);
        groupDetailView.getNavBar().setBackButtonOnClickListener(new ShowClickListener(this));

        groupDetailView.setVisibility(GONE);
        setAdditionalGroupMembersQueryCallbackCallback(new FilterCursorCallback(this));
        setRequestCursorForAdditionalGroupMembersCallback(new LoadContactsCallback(this));
        setGroupmemberUpdateCallback(new SearchCallback(this));
        threadView = new ContactSuggestionView(context);
        // The thread stays hidden and fully transparent until showConversationThread or
        // fadeInThread change its alpha and visibility.
        threadView.setAlpha(0.0f);
        threadView.setVisibility(View.GONE);
        navbar.getTitleTextView().setVisibility(GONE);
        addView(threadView);

        // Add order is drawing order. The header face draws over the thread and shadow,
        // groupDetailView over those, and bottomButton, added last, on top.
        addHorizontalShadow();
        addView(headerFaceView);
        addView(groupDetailView);

        navbar.setPlusButtonOnClickListener(new ToggleThreadClickListener(this));
        contactInfoRow.setClearButtonOnClickListener(new SendClickListener(this));
        getNavBar().setFavoriteButtonOnClickListener(new NavNextClickListener(this));
        getNavBar().setDeleteButtonOnClickListener(new NavActionClickListener(this));
        getNavBar().setForwardButtonOnClickListener(new NavRemoveClickListener(this));

        // The distance, in pixels, that a drag must cover before the touch handlers treat it as a
        // swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen density turns the 2 dp line stroke below into pixels.
        density = metrics.density;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2 * density);

        // Example: unit 60, total 120 and medium 80 give 60 + (120 - 80) / 2 = 80 as the resting y
        // of the line.
        float baseLineY = ViewDimens.getCircleUnitWidth()  + (ViewDimens.getCircleTotalWidth() - ViewDimens.getMediumCircleWidth()) / 2;
        lineBaseY = lineStartY = lineEndY = baseLineY;


        bottomButton = new ActionButton(context);
        addView(bottomButton);
        // A ViewGroup skips onDraw by default. Without this call the connecting line would never
        // be drawn.
        setWillNotDraw(false);
    }

    /**
     * Stops any audio file that is playing and restores the nav bar's plus button. It then sets
     * MAIN as the upcoming dialer page before sliding this view out.
     */
    public void hideContactDetail() {
        if (audioPlayerController.isFilePlaying()) {
            audioPlayerController.stopPlayback(false);
            getNavBar().resetContent();
            getNavBar().showPlusButton();
        }
        dialerPadController.setUpcomingPage(DialerPage.MAIN);
        slideOut(new ThreadHideCallback(this));
    }

    /**
     * Clears the dialer pad's loaded and speaker flags, notifies it of a UI resume, and returns
     * the page to the details state.
     */
    final void resetState() {
        dialerPadController.setContactsLoaded(false);
        dialerPadController.setSpeakerOn(false);
        dialerPadController.onUiResume();
        refreshInfoRow();
        showContactDetails();
        contactInfoRow.refresh();
    }

    @Override
    public void setOffscreenTranslationX(int offscreenX) {
        // The translation is applied immediately only while the view is off screen, no value has
        // been stored yet (-1), and the shared button shows neither primary nor secondary. Every
        // call still stores the new value.
        if (!isOnscreenHorizontal && this.offscreenTranslationX == -1
                && !dialerPadController.getFirstSecondaryButton().primaryVisible && !dialerPadController.getFirstSecondaryButton().secondaryVisible) {
            setTranslationX(offscreenX);
        }
        this.offscreenTranslationX = offscreenX;
    }

    @Override
    public void setOffscreenTranslationY(int offscreenY) {
        if (!isOnscreenHorizontal && this.offscreenTranslationY == -1
                && !dialerPadController.getFirstSecondaryButton().primaryVisible && !dialerPadController.getFirstSecondaryButton().secondaryVisible) {
            setTranslationY(offscreenY);
        }
        this.offscreenTranslationY = offscreenY;
    }

    @Override
    public void showDivider() {
        dialerPadController.getMainButton(2).dividerShown = true;

    }

    /**
     * While the secondary side is visible, volume falls toward 0.5 and pan toward 0 as the slide
     * runs. At fraction 0.25: volume = 0.5 + 0.5 * 0.75 = 0.875 and pan = 0.75. Tabs 2, 3 and 4
     * receive that volume. On tab 0 with the primary side visible, volume instead rises: 0.5 + 0.5
     * * 0.25 = 0.625.
     */
    @Override
    public void onSlideAnimated(ValueAnimator valueAnimator) {
        float volumePercent = 0.5f;
        ButtonState state = dialerPadController.getFirstSecondaryButton();
        if (state.secondaryVisible) {
            volumePercent = 0.5f + 0.5f*(1.0f - valueAnimator.getAnimatedFraction());
            dialerPadController.notifyPanChanged(0.0f, 1.0f - valueAnimator.getAnimatedFraction());
        }

        if (dialerPadController.getSelectedTab() == 2 || dialerPadController.getSelectedTab() == 4 || dialerPadController.getSelectedTab() == 3) {
            dialerPadController.notifyVolumeChanged(volumePercent);
        } else if (dialerPadController.getSelectedTab() == 0 && state.primaryVisible) {
            dialerPadController.notifyVolumeChanged(0.5f + 0.5f * valueAnimator.getAnimatedFraction());
            dialerPadController.notifyPanChanged(0.0f, 1.0f - valueAnimator.getAnimatedFraction());
        }

    }

    @Override
    public void onSlideInStart() {
        dialerPadController.getMainButton(2).slideInStarted = true;
    }

    @Override
    public void onSlideOutAnimated(ValueAnimator valueAnimator) {
        // This runs the reverse of onSlideAnimated: at fraction 0.25 with the secondary side
        // visible, pan is 0.25 and volume 0.625. The volume is sent only on tabs 2 and 4.
        float volumePercent = 0.5f;
        ButtonState state = dialerPadController.getFirstSecondaryButton();
        if (state.secondaryVisible) {
            volumePercent = 0.5f + 0.5f*valueAnimator.getAnimatedFraction();
            dialerPadController.notifyPanChanged(0.0f, valueAnimator.getAnimatedFraction());
        }
        if ((dialerPadController.getSelectedTab() == 2 || dialerPadController.getSelectedTab() == 4) && state.secondaryVisible) {
            dialerPadController.notifyVolumeChanged(volumePercent);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        NavBar navBar = getNavBar();
        // The nav bar takes a top strip one circle unit high. The list starts directly below it.
        navBar.layout(left, top, right, top + getCircleUnitWidth());

        getWindowVisibleDisplayFrame(visibleFrame);

        int x = (getWidth() - headerFaceView.getMeasuredWidth()) / 2;
        int y = -faceOffsetY + getCircleUnitWidth()/3;
        // The list stops above the dialer pad's default level for this height, so it does not run
        // under the pad.
        int bottomElevation = dialerPadController.getDefaultLevel(getHeight());

        headerFaceView.layout(x, y, x + headerFaceView.getMeasuredWidth(), y + headerFaceView.getMeasuredHeight());
        if (listView != null) {
            listView.layout(left, getCircleUnitWidth(), right, getHeight() - bottomElevation);
        }
        if (groupDetailView != null) {
            groupDetailView.layout(left, top, right, bottom);
            // Each layout pass sets the view's current width and height as groupDetailView's
            // off-screen translation, so its hidden position follows size changes.
            groupDetailView.setOffscreenTranslationX(getWidth());
            groupDetailView.setOffscreenTranslationY(getHeight());
        }

        if (overlayView != null) {
            overlayView.layout(left, top, right, bottom);
        }

        layoutHorizontalShadow(getWidth());
        threadView.layout(0, getCircleUnitWidth(), getWidth(), getHeight());
        // Pins the action button to the bottom edge at its measured height.
        int ybotom = getHeight() - bottomButton.getMeasuredHeight();
        bottomButton.layout(left, ybotom, right, ybotom + bottomButton.getMeasuredHeight());
    }


    /**
     * Writes the colour as hex into contactUser and reapplies it with setContactUserData. That
     * method parses the hex back into contactColor, so the nav bar and line paint pick up the new
     * colour.
     */
    public void setUserColor(int userColor) {
        this.contactColor = userColor;
        if (contactUser != null) {
            contactUser.setProfileUrl(BitmapUtils.colorToHex(userColor));
            setContactUserData(contactUser);
        }
        headerFaceView.setUserColorExplicit(userColor);
        groupDetailView.setUserColor(userColor);
    }


    /**
     * Puts the page back to a blank, non-group state. The action button is greyed and hidden,
     * switches are cleared, members are removed, and the nav bar is white.
     */
    public void clearContact() {
        contactUser = null;
        bottomButton.setButtonColor(getResources().getColor(R.color.top_bar_text_grey));
        bottomButton.setVisibility(GONE);
        contactInfoRow.setContactIsMuted(false);
        contactInfoRow.setContactInfo(null, null, 0, false);
        contactInfoRow.getShowOnWatchRow().getSwitchControl().setChecked(false);
        contactInfoRow.getShowGroupOnWatchRow().getSwitchControl().setChecked(false);
        memberAdapter.setContacts((ArrayList<UserData>) null);
        memberAdapter.notifyDataSetChanged();
        setNavbarColor(Color.WHITE);
        footerView.setGroup(false);
        contactInfoRow.hideColorPicker();
        contactInfoRow.setGroup(false);
        headerFaceView.setUserData(null);
        getNavBar().setRefreshLinePaintColor(currentUserController.getUserColor());

    }


    public void setLoggedInUserData(UserData userData) {
        this.loggedInUser = userData;
        this.updateUi();
    }

    /**
     * A null argument changes nothing except the final updateUi call. The first setContactInfo
     * call still uses the previous contactColor. Each branch below calls it again after the new
     * colour is parsed.
     */
    public void setContactUserData(UserData userData) {
        if(userData != null) {
            this.contactUser = userData;
            contactInfoRow.setContactUserData(userData);
            contactInfoRow.setContactIsMuted(userData.isMuted());
            contactInfoRow.getShowOnWatchRow().getSwitchControl().setChecked(userData.isHidden());
            contactInfoRow.getShowGroupOnWatchRow().getSwitchControl().setChecked(userData.isHidden());

            getNavBar().getTitleTextView().setText(userData.getPreferredName());
            getNavBar().hidePulseAndArrow();
            contactInfoRow.setContactInfo(userData.getUserKey(), userData.getUsername(), contactColor, friendRequested);
            headerFaceView.setUserData(userData);
            headerFaceView.setContactDetailHeaderFace(true);


            contactColor = BitmapUtils.parseColor(userData.getProfileUrl());
            setNavbarColor(contactColor);
            linePaint.setColor(contactColor);

            // A user counts as a group only with a non-empty friends list and the pinned flag. The
            // info line is the member-count text and the message-count text, joined with " - ".
            if (!userData.getFriends().isEmpty() && userData.isPinned()) {

                String infoString = String.format(getResources().getString(R.string.label_number_of_members), userData.getTags().size());
                String scoreString = String.format(getResources().getString(R.string.label_number_of_messages), userData.getScore());

                infoString += " - " + scoreString;
                contactInfoRow.setContactInfo(infoString, userData.getUsername(), contactColor, friendRequested);
                memberAdapter.setContacts(userData.getFriends());
                contactInfoRow.setGroup(true);
                addMemberView.setOnClickCallbackDetail(new GroupCreatedCallback(this, userData));
                deleteButton.setOnClickListener(new ContactClickListener(this, userData));
                footerView.setGroup(true);
                headerFaceView.setTakePhotoCallback(new FaceRequestCallback(this));
                memberAdapter.notifyDataSetChanged();
            } else {
                // Falls back to the user key when the username is null or empty.
                String name= TextUtils.isEmpty(userData.getUsername()) ? userData.getUserKey() : userData.getUsername();
                contactInfoRow.setContactInfo(userData.getUserKey(), name, contactColor, friendRequested);
                contactInfoRow.setFavCount(userData.getRank());
                // Passes an empty list rather than null, so the member list shows no rows.
                memberAdapter.setContacts(new ArrayList<UserData>());
                contactInfoRow.setGroup(false);

                headerFaceView.setTakePhotoCallback(null);
                deleteButton.setOnClickListener(new ContactHideClickListener(this, userData));
                footerView.setGroup(false);
                memberAdapter.notifyDataSetChanged();
            }
        }

        updateUi();
    }

    /**
     * Restores the window background and sets CONTACT_DETAIL as the upcoming page before the group
     * detail slides out.
     */
    public void hideGroupDetail() {
        setBackgroundColor(windowBgColor);
        dialerPadController.setUpcomingPage(DialerPage.CONTACT_DETAIL);
        groupDetailView.slideOut(new ContactDetailHideCallback(this));
    }

    public boolean isGroupDetailShowing() {
        return ((groupDetailView != null) && groupDetailView.isOnscreen());
    }

    private void updateUi() {

    }

    /**
     * Returns null while no contact is shown, for example after clearContact.
     */
    public String getCurrentUserId() {
        if (contactUser != null) {
            return contactUser.getCordKey();
        }
        return null;
    }

    /**
     * Posting queues the handling on this view's message queue, so it runs on the UI thread after
     * the current work finishes.
     */
    public void onMessageReceived(SyncMessage syncMessage) {
        post(new ContactAddRunnable(this, syncMessage));
    }
    /**
     * Returns the face's on-screen bounds with its bitmap, or null when headerFaceView is null.
     */
    public BitmapRegion getHeaderFaceViewRect() {
        Rect faceRect = new Rect();
        BitmapRegion fullRegion = null;
        if(headerFaceView != null) {
            headerFaceView.getGlobalVisibleRect(faceRect);

            fullRegion = new BitmapRegion();
            fullRegion .bounds = faceRect;
            fullRegion.bitmap = headerFaceView.getFaceBitmap();
        }

        return fullRegion;
    }

    public void setShowDeleteContactDialogCallback(ResultListener deleteContactCallback) {
        this.deleteContactCallback = deleteContactCallback;
    }
    public void setRequestCursorForAdditionalGroupMembersCallback(ResultListener requestCursorCallback) {
        this.requestCursorCallback = requestCursorCallback;
    }

    /**
     * Does nothing when groupDetailView is null. Otherwise it also marks that view's nav bar to
     * stay open.
     */
    public void setGroupMembersCursor(Cursor cursor) {
        if(groupDetailView != null) {
            groupDetailView.setContactCursor(cursor);

            groupDetailView.getNavBar().markKeepOpen();
        }
    }
    public void setAdditionalGroupMembersQueryCallbackCallback(CursorHandler queryCallbackCallback) {
        if(groupDetailView != null) {
            groupDetailView.setQueryCallback(queryCallbackCallback);
        }
    }
    public void setAdditionalMembersCursor(Cursor cursor) {
        if(groupDetailView != null) {
            groupDetailView.setSuggestionCursor(cursor);
        }
    }

    public void setGroupmemberUpdateCallback(ResultListener groupmemberUpdateCallback) {
        if(groupDetailView != null) {
            groupDetailView.setGroupMemberUpdateCallback(groupmemberUpdateCallback);
        }
    }

    public void setShowLeaveGroupDialogCallback(ResultListener showLeaveGroupDialogCallback) {
        this.leaveGroupCallback = showLeaveGroupDialogCallback;
    }
    public void setTakePhotoCallbackGroupDetail(ResultListener takePhotoCallbackGroup) {
        this.takePhotoCallbackGroup = takePhotoCallbackGroup;
    }

    @Override
    public void onSlideOutEnd() {

    }

    /**
     * Each call here must be matched by unregisterListeners. The controllers would otherwise keep
     * this view through the listener objects.
     */
    public void registerListeners() {
        contactInfoRow.addColorPickerListener();
        currentUserController.addListener(loggedInUserListener);
        contactsController.addObserver(contactsListener);
        groupsController.addObserver(groupsListener);
        dialerPadController.addListener(dialerPadListener);
        faceViewController.addListener(faceViewListener);
        messagesController.addListener(messagesListener);
    }

    public void unregisterListeners() {
        contactInfoRow.removeColorPickerListener();
        currentUserController.removeListener(loggedInUserListener);
        contactsController.removeObserver(contactsListener);
        groupsController.removeObserver(groupsListener);
        dialerPadController.removeListener(dialerPadListener);
        faceViewController.removeListener(faceViewListener);
        messagesController.removeListener(messagesListener);
    }

    /**
     * For someone who is not a contact, the action button shows one of three choices. Blocked and
     * active gives a grey "friend requested" label. Blocked but inactive gives "request friend" in
     * the contact's level colour. Not blocked gives "add friend". A pending request below
     * overrides all three. For an existing contact the button is hidden, and the footer is shown
     * only in the details state.
     */
    public void setContactDetailResponse(SyncItem syncItem) {
        if(!contactsController.hasContact(syncItem.contact.getCordKey())) {
            contactInfoRow.setIsFriend(false);
            getNavBar().hidePlusButton();
            footerView.setVisibility(GONE);
            bottomButton.setVisibility(VISIBLE);
            if(syncItem.contact.isBlocked()) {
                friendRequested = true;
                bottomButton.setButtonColor(syncItem.contact.getLevel());
                bottomButton.setTextAndColor(getResources().getString(R.string.label_button_request_friend), Color.WHITE);
                bottomButton.setOnClickListener(new ContactOpenClickListener(this, syncItem));
                if(syncItem.contact.isActive()) {
                    bottomButton.setButtonColor(getResources().getColor(R.color.top_bar_text_grey));
                    bottomButton.setTextAndColor(getResources().getString(R.string.label_button_friend_requested), Color.WHITE);
                }
            } else {
                friendRequested = false;
                bottomButton.setButtonColor(syncItem.contact.getLevel());
                bottomButton.setTextAndColor(getResources().getString(R.string.label_button_add_friend), Color.WHITE);
                bottomButton.setOnClickListener(new ContactBlockClickListener(this, syncItem));

            }
            // The first notification whose user has the same key wins. It switches the button to
            // confirming the request and clears friendRequested.
            if(contactsController.getGroups() != null && !contactsController.getGroups().isEmpty()) {
                for (Notification2 request : contactsController.getGroups()) {
                    if (syncItem.contact.getCordKey().equals(request.getUser().getCordKey())) {
                        friendRequested = false;
                        bottomButton.setButtonColor(syncItem.contact.getLevel());
                        bottomButton.setTextAndColor(getResources().getString(R.string.label_confirm_friend_request), Color.WHITE);
                        bottomButton.setOnClickListener(new ContactRemoveClickListener(this, syncItem));
                        break;
                    }
                }
            }
        } else {
            friendRequested = false;
            contactInfoRow.setIsFriend(true);
            getNavBar().showPlusButton();
            // The footer is shown only when details are on screen. In the thread state,
            // showConversationThread keeps it hidden.
            if(animationState == 0){
                footerView.setVisibility(VISIBLE);
            }
            bottomButton.setVisibility(GONE);
        }
        // Older sync results, with a timestamp before the controller's timestamp, do not
        // overwrite the contact data, but the thread still gets them.
        if(contactsController.timestamp <= syncItem.timestamp) {
            setContactUserData(syncItem.contact);
        }
        // The thread gets every item, including those too old to replace the contact data.
        threadView.onContactsUpdated(syncItem);
    }
    public void refreshThread() {
        threadView.refresh();
    }

    /**
     * Takes over the gesture when either of two things is true. The thread may be on screen in
     * state 1, scrolled to its first row, and dragged downward past touchSlop more vertically than
     * horizontally. Or the thread may already be moved. Example: slop 16, a drag from y 100 to 130
     * with dx 5 is taken.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if(swipeAnimating)
                   swipeBackAnimator.cancel();

                startTouchX = lastTouchX = event.getX();
                startTouchY = lastTouchY = event.getY();

                break;
            }
            // Lifting or cancelling always starts the animation that returns the thread to its
            // resting place.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                cancelSwipe();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float totalDeltaY = event.getY() - startTouchY;
                float totalDeltaX = event.getX() - startTouchX;

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if((threadView.getVisibility() == VISIBLE && animationState == 1
                        && threadView.getFirstVisiblePosition() == 0 && (Math.abs(totalDeltaY) > touchSlop) && Math.abs(totalDeltaY) > Math.abs(totalDeltaX)
                        && totalDeltaY > 0)
                        || threadView.getTranslationY() != 0) {
                    return true; //steal touch stream
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Returning true on ACTION_DOWN keeps the later events of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if(swipeAnimating)
                   swipeBackAnimator.cancel();

                startTouchX = lastTouchX = event.getX();
                startTouchY = lastTouchY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                cancelSwipe();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The per-event deltas move the thread. The totals since ACTION_DOWN decide
                // whether the drag has passed touchSlop.
                float deltaX = event.getX() - lastTouchX;
                float deltaY = event.getY() - lastTouchY;
                float totalDeltaY = event.getY() - startTouchY;
                float totalDeltaX = event.getX() - startTouchX;

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                if(threadView.getFirstVisiblePosition() == 0 && (Math.abs(totalDeltaY) > touchSlop)) {
                    // The target is clamped to 0 through twice the unit width. With unit 60 the
                    // cap is 120, so an offset of 110 plus a delta of 30 gives 140, which is
                    // clamped to 120.
                    float newValue = swipeOffset + deltaY;
                    if(newValue > ViewDimens.getCircleUnitWidth()*2) newValue = ViewDimens.getCircleUnitWidth()*2;
                    if(newValue < 0) newValue = 0;
                    swipeOffset = MathUtils.lerp(swipeOffset, newValue, (float)0.6);
                    setThreadTranslationY(swipeOffset);

                    // Past one unit width, animateHeaderBack runs once. Below that, the line start
                    // is pulled back toward its base.
                    if(!showingThread && swipeOffset > ViewDimens.getCircleUnitWidth())
                        animateHeaderBack();
                    else if(!showingThread)
                        lineStartY = MathUtils.lerp(lineStartY, lineBaseY, (float)0.6);


                    // The bottom of the line tracks the thread, so the line stretches as the
                    // thread moves down.
                    lineEndY = lineBaseY + swipeOffset;
                    invalidate();
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * The duration scales with distance: with unit 60 the maximum offset is 120, so an offset of
     * 60 gives a track of 0.5 and takes 375 ms, while an offset of 0 takes 0 ms.
     */
    public void cancelSwipe() {
        if(swipeAnimating)
          swipeBackAnimator.cancel();

        swipeBackAnimator = ValueAnimator.ofFloat(swipeOffset, 0);
        float track = swipeOffset/ (ViewDimens.getCircleUnitWidth()*2);
        long duration = (long)(track * 750);
        swipeBackAnimator.setDuration(duration);
        swipeBackAnimator.setInterpolator(new DecelerateInterpolator(2f));
        swipeBackAnimator.addUpdateListener(new ThreadSlideUpdateListener(this));
        swipeBackAnimator.addListener(new ThreadSlideListener(this));
        swipeBackAnimator.start();
    }


    private void setThreadTranslationY(float swipeOffset) {
        threadView.setTranslationY(swipeOffset);
    }

    /**
     * showingThread guards against restarting. The line start accelerates from its current y to
     * one unit width over 300 ms.
     */
    public void animateHeaderBack() {
        if(!showingThread) {
            showingThread = true;
            swipeSettleAnimator = ValueAnimator.ofFloat(lineStartY, ViewDimens.getCircleUnitWidth());
            swipeSettleAnimator.setDuration(300);
            swipeSettleAnimator.setInterpolator(new AccelerateInterpolator(2f));
            swipeSettleAnimator.addUpdateListener(new ThreadAlphaUpdateListener(this));
            swipeSettleAnimator.addListener(new ThreadAnimEndListener(this));
            swipeSettleAnimator.start();
        }
    }

    /**
     * Cancels any running fade first, so only one animator drives threadView's alpha. It then
     * fades from the current alpha to 1 over 250 ms.
     */
    final void fadeInThread() {
        if(fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        fadeAnimator = ObjectAnimator.ofFloat(this.threadView, View.ALPHA, new float[]{ 1.0f });
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.addListener(new ThreadShowAnimListener(this));
        fadeAnimator.addUpdateListener(new ContactFadeUpdateListener(this));
        fadeAnimator.start();
    }


    /**
     * When lineStartY equals lineEndY the line has zero length.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
            canvas.drawLine(getWidth() / 2, lineStartY, getWidth() / 2, lineEndY, linePaint);
    }

    /**
     * Sets the shared button state to the primary side, expanded. It hides and clears the thread,
     * and sets animationState to 0, which re-enables the footer path in setContactDetailResponse.
     */
    public void showContactDetails() {
        ButtonState state = dialerPadController.getFirstSecondaryButton();
        listView.setVisibility(VISIBLE);
        footerView.setVisibility(VISIBLE);
        state.primaryVisible = true;
        state.secondaryVisible = false;
        state.expanded = true;
        headerFaceView.setAlpha(1.0f);
        headerFaceView.setVisibility(View.VISIBLE);
        threadView.setAlpha(0.0f);
        threadView.setVisibility(View.GONE);
        contactInfoRow.setVisibility(View.VISIBLE);
        getNavBar().getTitleTextView().setVisibility(View.GONE);
        getNavBar().setPlusButtonDrawable(R.drawable.bubble);
        transitioning = false;
        fadeAnimator = null;
        animationState = 0;
        animationDirection = 0;

        CordApplication.trackScreen("Contact Details");
    }


    /**
     * The reverse of showContactDetails: the secondary side is marked visible, the list, footer,
     * info row and header face are hidden, and animationState becomes 1.
     */
    public void showConversationThread() {
        ButtonState state = dialerPadController.getFirstSecondaryButton();
        listView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        threadView.setAlpha(1.0f);
        state.secondaryVisible = true;
        state.primaryVisible = false;
        transitioning = false;
        fadeAnimator = null;
        animationDirection = 0;
        animationState = 1;
        threadView.setVisibility(View.VISIBLE);
        getNavBar().getTitleTextView().setVisibility(View.VISIBLE);
        getNavBar().setPlusButtonDrawable(R.drawable.info);
        contactInfoRow.setVisibility(View.GONE);
        CordApplication.trackScreen("Conversation Thread");
        headerFaceView.setVisibility(GONE);
    }

    /**
     * Same cancel-then-start rule as fadeInThread, but the thread's alpha fades to 0.
     */
    final void fadeOutThread() {
        if(fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        fadeAnimator = ObjectAnimator.ofFloat(this.threadView, ALPHA, new float[]{ 0.0f });
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAnimator.addListener(new ContactShowAnimListener(this));
        fadeAnimator.addUpdateListener(new ContactScaleUpdateListener(this));
        fadeAnimator.start();
    }

    final int getThreadViewAnimationDirection() {
        return animationDirection;
    }

    final int getThreadViewAnimationState() {
        return animationState;
    }

    /**
     * Safe to call before contactInfoRow exists, since it checks for null first.
     */
    public void refreshInfoRow() {
        if (contactInfoRow != null) {
            contactInfoRow.hideColorPicker();
        }
    }


}
