/*
 * Settings panel for a conversation that shows either the rows for a group or those for a single
 * contact, inside one vertical LinearLayout. The constructor builds the rows and adds them to the
 * layout in the vertical order they appear; setGroup and setIsFriend then choose which are
 * visible. Data arrives through setContactInfo, setFavCount and setColor, which push the same
 * color into the user info, group name, color label and clear icon rows. User actions leave
 * through ResultListener callbacks and listener objects built with this view, and
 * addColorPickerListener and removeColorPickerListener register and unregister those listeners
 * with the shared color and contacts controllers.
 */
package welbebex.cord.ui.contacts;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ColorPickerContainer;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.LabelIconRow;
import welbebex.cord.ui.MessageBarView;
import welbebex.cord.ui.SwitchRow;

public class GroupSettingsView extends LinearLayout implements ConversationCallbacks {
    /* package */ ResultListener updateGroupNameCallback;
    private ResultListener updateGroupColorCallback;
    private ResultListener muteToggleCallback;
    private UserData contactUserData;
    /**
     * Time in milliseconds of the last color update sent through updateGroupColorCallback, set by
     * setColor.
     */
    private long requestSentTime;
    /**
     * Defaults to true, so contact rows stay visible unless setIsFriend(false) comes before
     * setGroup.
     */
    private boolean isFriend = true;

    /**
     * Both listeners receive this view; they are registered and unregistered only by
     * addColorPickerListener and removeColorPickerListener.
     */
    private ContactListListener contactListener = new ContactDataUpdater(this);
    public ColorPickerListener colorPickerListener = new ProfileColorListener(this);

    public boolean isGroup;

    /**
     * Controllers are looked up by string key from the application and cast, once per view
     * instance at construction.
     */
    private CurrentUserController currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
    private ColorPickerModel colorController = (ColorPickerModel) CordApplication.getController("colorController");
    ContactsManager contactsController = (ContactsManager) CordApplication
            .getController("contactsController");
    DialerPadManager dialerPadController = (DialerPadManager) CordApplication
            .getController("dialerPadApplicationController");


    private final int windowBackground = getResources().getColor(R.color.window_bg_color);


    public UserInfoRow userInfoRow;
    private LabelIconRow clearRow;
    private SwitchRow pinRow;
    private SwitchRow showOnWatchRow;
    ColorPickerContainer colorPickerContainer;
    LabelColorRow labelColorRow;
    GroupNameRow groupNameRow;
    private MessageBarView settingsBar;
    private SwitchRow muteRow;
    private SwitchRow walkieTalkieRow;
    private SwitchRow showGroupOnWatchRow;
    private MessageBarView membersBar;
    LayoutTransition layoutTransition;


    public GroupSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        userInfoRow = new UserInfoRow(context);
        clearRow = new LabelIconRow(context);
        clearRow.setLabelText(getResources().getString(R.string.label_clear_conversation));
        pinRow = new SwitchRow(context);
        pinRow.setLabelText("Pin to top of Inbox");
        pinRow.showDivider();
        showOnWatchRow = new SwitchRow(context);
        showOnWatchRow.setLabelText(getResources().getString(R.string.label_show_friend_on_watch));
        showOnWatchRow.showDivider();
        colorPickerContainer = new ColorPickerContainer(context);
        colorPickerContainer.setVisibility(GONE);
        labelColorRow = new LabelColorRow(context);
        labelColorRow
                .setLabelText(getResources().getString(R.string.label_change_group_color));
        colorPickerContainer.setForGroup(true);
        groupNameRow = new GroupNameRow(context);


        groupNameRow.showDivider();
        // Focus changes on the name field go to DisplayNameFocusListener, which receives this
        // view.
        groupNameRow.getEditText().setOnFocusChangeListener(new DisplayNameFocusListener(this));
        settingsBar = new MessageBarView(context);
        settingsBar.setLabelText(getResources().getString(R.string.label_your_settings));
        muteRow = new SwitchRow(context);
        muteRow.setLabelText(getResources().getString(R.string.label_mute_notifications));
        // Toggling the mute switch is reported to EditToggleListener, which receives this view.
        muteRow.getSwitchControl().setOnCheckedChangeListener(new EditToggleListener(this));
        walkieTalkieRow = new SwitchRow(context);
        walkieTalkieRow.setLabelText("Walkie Talkie");
        showGroupOnWatchRow = new SwitchRow(context);
        showGroupOnWatchRow.setLabelText(getResources().getString(R.string.label_show_group_on_watch));
        membersBar = new MessageBarView(context);
        membersBar.setLabelText(getResources().getString(R.string.label_members));

        // Add order fixes the top-to-bottom order; showOnWatchRow comes last, below the members
        // bar.
        addView(userInfoRow);
        addView(labelColorRow);
        addView(colorPickerContainer);
        addView(groupNameRow);
        addView(clearRow);
        addView(settingsBar);
        addView(muteRow);

        addView(showGroupOnWatchRow);
        addView(membersBar);
        addView(showOnWatchRow);

        layoutTransition = new LayoutTransition();
        // Taps on the color label row go to EditModeClickListener, which receives this view.
        labelColorRow.setOnClickListener(new EditModeClickListener(this));


    }


    /**
     * Only stored; it affects visibility on the next setGroup(false).
     */
    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Visibility depends on isGroup and, in contact mode, on isFriend, so call setIsFriend first.
     * Example: setIsFriend(false) then setGroup(false) hides the clear and show-on-watch rows but
     * keeps the user info row shown.
     */
    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
        userInfoRow.setGroup(isGroup);


        if (isGroup) {
            clearRow.showDivider();
            pinRow.setVisibility(GONE);
            showOnWatchRow.setVisibility(GONE);
            userInfoRow.setVisibility(View.VISIBLE);
            labelColorRow.setVisibility(View.VISIBLE);

            // The color picker keeps its open or closed state across setGroup calls: if it is
            // open, the label row that opens it is hidden instead.
            if (colorPickerContainer.getVisibility() != VISIBLE) {
                labelColorRow.setVisibility(View.VISIBLE);
                colorPickerContainer.setVisibility(View.GONE);
            } else {
                colorPickerContainer.setVisibility(View.VISIBLE);
                labelColorRow.setVisibility(View.GONE);
            }

            groupNameRow.setVisibility(View.VISIBLE);
            clearRow.setVisibility(View.VISIBLE);
            settingsBar.setVisibility(View.VISIBLE);
            muteRow.setVisibility(View.VISIBLE);
            walkieTalkieRow.setVisibility(View.VISIBLE);
            showGroupOnWatchRow.setVisibility(View.VISIBLE);
            membersBar.setVisibility(View.VISIBLE);
        } else {

            // Contact mode hides the group rows listed below and drops the clear row's divider;
            // the color picker container's visibility is left as it was.
            clearRow.hideDivider();

            labelColorRow.setVisibility(GONE);
            groupNameRow.setVisibility(GONE);
            settingsBar.setVisibility(GONE);
            muteRow.setVisibility(GONE);
            walkieTalkieRow.setVisibility(GONE);
            showGroupOnWatchRow.setVisibility(GONE);
            membersBar.setVisibility(GONE);
            userInfoRow.setVisibility(VISIBLE);
            if (isFriend) {
                clearRow.setVisibility(View.VISIBLE);
                showOnWatchRow.setVisibility(VISIBLE);
            } else {
                clearRow.setVisibility(View.GONE);
                showOnWatchRow.setVisibility(View.GONE);
            }
            pinRow.setVisibility(View.VISIBLE);

        }


    }

    public GroupSettingsView(Context context) {
        this(context, null);
    }

    /**
     * The attrs argument is passed on, so XML attributes reach the superclass.
     */
    public GroupSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Fills the info, clear, picker, name and color label rows from one contact without firing
     * updateGroupColorCallback, unlike setColor; the picker selection is synced to the color too.
     */
    public void setContactInfo(String userName, String displayName, int color, boolean isLocked) {

        userInfoRow.setUserInfo(userName, displayName, color, isLocked);
        clearRow.setIconBitmap(color, R.drawable.delete);
        colorPickerContainer.getColorPickerView().setSelectedItemFromColor(color);
        groupNameRow.setNameText(displayName, color);
        labelColorRow.setPaintColor(color);
    }


    public void setFavCount(int favCount) {
        userInfoRow.setFavCount(favCount);
    }

    /**
     * Recolors the same rows as setContactInfo, then, only when a color callback is set, stamps
     * requestSentTime with the current time and sends the color and that time through
     * onIntAndTime.
     */
    public void setColor(int color) {
        userInfoRow.setUserColor(color);
        groupNameRow.setColor(color);
        labelColorRow.setPaintColor(color);
        clearRow.setIconBitmap(color, R.drawable.delete);
        if (updateGroupColorCallback != null) {
            // Remember when the color update request was sent
            setRequestSentTime(System.currentTimeMillis());
            updateGroupColorCallback.onIntAndTime(color, requestSentTime);
        }
    }


    public void setUpdateGroupColorCallback(ResultListener listener) {
        this.updateGroupColorCallback = listener;
    }

    public void setMuteToggleCallback(ResultListener listener) {
        this.muteToggleCallback = listener;
    }

    public void setUpdateGroupNameCallback(ResultListener updateGroupNameCallback) {
        this.updateGroupNameCallback = updateGroupNameCallback;
    }

    /**
     * Returns the time last stamped by setColor, or 0 if no update has been sent and
     * setRequestSentTime was never called.
     */
    public long getRequestSentTime() {
        return requestSentTime;
    }

    public void setRequestSentTime(long requestSentTime) {
        this.requestSentTime = requestSentTime;
    }

    /**
     * Closes the picker by hiding its container and showing the label row again, the inverse of
     * the open state that setGroup preserves.
     */
    public void hideColorPicker() {
        labelColorRow.setVisibility(View.VISIBLE);
        colorPickerContainer.setVisibility(View.GONE);
    }

    /**
     * Part of ConversationCallbacks; this view does nothing on refresh.
     */
    @Override
    public void refresh() {

    }

    /**
     * Registers colorPickerListener with the color controller and contactListener with the
     * contacts controller; removeColorPickerListener removes the same two objects, so calls should
     * come in pairs.
     */
    public void addColorPickerListener() {
        colorController.addListener(colorPickerListener);
        contactsController.addObserver(contactListener);
    }

    public void removeColorPickerListener() {
        colorController.removeListener(colorPickerListener);
        contactsController.removeObserver(contactListener);
    }


    public void setContactIsMuted(boolean isMuted) {
        muteRow.getSwitchControl().setChecked(isMuted);
    }

    public SwitchRow getShowOnWatchRow() {
        return showOnWatchRow;
    }

    public SwitchRow getShowGroupOnWatchRow() {
        return showGroupOnWatchRow;
    }

    public void setContactUserData(UserData contactUserData) {
        this.contactUserData = contactUserData;
    }

    /**
     * Only the clear row's icon image takes the click, not the whole row.
     */
    public void setClearButtonOnClickListener(OnClickListener listener) {
        clearRow.getImageView().setOnClickListener(listener);
    }

    /**
     * Layout transitions are cleared first so the rows disappear without animation; setGroup
     * afterwards does not restore them.
     */
    public void hideAllRows() {
        setLayoutTransition(null);
        userInfoRow.setVisibility(View.GONE);
        labelColorRow.setVisibility(GONE);
        groupNameRow.setVisibility(GONE);
        clearRow.setVisibility(View.GONE);
        settingsBar.setVisibility(GONE);
        muteRow.setVisibility(GONE);
        walkieTalkieRow.setVisibility(GONE);
        showGroupOnWatchRow.setVisibility(GONE);
        membersBar.setVisibility(GONE);
        showOnWatchRow.setVisibility(View.GONE);

    }


}
