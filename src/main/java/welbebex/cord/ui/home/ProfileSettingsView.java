/*
 * Builds the profile settings screen as a vertical stack of header, color, personal, settings and
 * account rows, filled from the current user when one is loaded and from defaults otherwise. Small
 * listener classes in this package keep a reference to this view and read or write its
 * package-private rows and fields; for example, a click on the color row shows the picker, and the
 * color callback hides it again and recolors the rows. Losing focus on the name or email field,
 * and the email editor action, end in saveFields. registerListeners and unregisterListeners attach
 * and detach the color and account callbacks and should be used as a pair.
 */
package welbebex.cord.ui.home;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ColorPickerContainer;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.MessageBarView;
import welbebex.cord.ui.LabelIconRow;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.ProfileHeader;
import welbebex.cord.ui.SwitchRow;
import welbebex.cord.ui.contacts.LabelColorRow;
import welbebex.cord.util2.DateUtils;
import welbebex.cord.util2.FontUtils;

/**
 * refresh, the only ConversationCallbacks method implemented here, does nothing.
 */
public class ProfileSettingsView extends LinearLayout implements ConversationCallbacks {
    
    /** Top bar. */ 
    ProfileHeader profileHeader;
    private MessageBarView settingsHeader;
    /**
     * Package-private rows are reached directly by the listener classes, so renaming or making
     * them private breaks those classes.
     */
    LabelColorRow colorRow;
    ColorPickerContainer colorPicker;
    
    /** Personal. */
    LabelIconRow profilePhotoRow;
    EditableRow displayNameRow;
    LabelIconRow favoritesRow;
    
    /** Settings. */
    private MessageBarView settingsLabelHeader;
    private SwitchRow quietSwitchRow;
    private SwitchRowView privateAccountRow;
    ArchiveRow favoritesArchiveRow;
    LabelIconRow notificationRow;
    
    /** Account. */
    private MessageBarView accountDetailsHeader;
    PhoneRow phoneRow;
    EditableRow emailRow;
    DateRowView birthdayRow;
    
    private LogoutView trailingRow;
    private LayoutTransition layoutTransition;
    
    /** User attributes. */
    UserData currentUser;
    /**
     * Last trimmed values from the fields; focus and editor listeners write them, and saveFields
     * overwrites them by reading the fields again.
     */
    String displayName, email;
    boolean quietMode;
    
    /**
     * Stays 0 when no user is loaded, and that 0 is then passed as the color to every row below.
     */
    private int userColor;
    
    /** Listeners. */
    private ColorPickerListener colorCallback = new ProfileColorCallback(this);
    /**
     * Both listener objects are created once, so unregisterListeners removes the same instances
     * that registerListeners added.
     */
    UserListener accountListener = new DateAndUserCallback(this);
    
    CurrentUserController currentUserController;
    private ColorPickerModel colorController;
    DialerPadManager dialerPadController;

    public ProfileSettingsView(Context context) {
        this(context, null);
    }

    public ProfileSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileSettingsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Lets the layout itself hold focus in touch mode.
        setFocusableInTouchMode(true);
        setOrientation(VERTICAL);
        
        // Controllers come from an application-wide lookup by string key; a wrong key or type
        // fails at this cast or on first use.
        colorController = (ColorPickerModel)CordApplication.getController("colorController");
        currentUserController = (CurrentUserController) CordApplication.
            getController("currentUserController");
        dialerPadController = (DialerPadManager) CordApplication.
            getController("dialerPadApplicationController");

        profileHeader = new ProfileHeader(context);
        settingsHeader = new MessageBarView(context);
        colorRow = new LabelColorRow(context);
        colorPicker = new ColorPickerContainer(context);
        colorPicker.setForGroup(false);
        
        profilePhotoRow = new LabelIconRow(context);
        profilePhotoRow.showDivider();
        
        displayNameRow = new EditableRow(context);
        displayNameRow.showDivider();
        
        favoritesRow = new LabelIconRow(context);
        favoritesRow.showDivider();
        
        settingsLabelHeader = new MessageBarView(context);
        quietSwitchRow = new SwitchRow(context);
        privateAccountRow = new SwitchRowView(context);

        notificationRow = new LabelIconRow(context);
        notificationRow.showDivider();
        
        accountDetailsHeader = new MessageBarView(context);
        phoneRow = new PhoneRow(context);
        emailRow = new EditableRow(context);
        emailRow.showDivider();
        
        birthdayRow = new DateRowView(context);
        birthdayRow.showDivider();
        trailingRow = new LogoutView(context);
        
        // Animates child visibility changes, such as the color row and picker swapping places.
        layoutTransition = new LayoutTransition();
        setLayoutTransition(layoutTransition);
        
        // currentUser stays null when no user is loaded, so the lines below guard their uses
        // of it.
        if (currentUserController.getCurrentUser() != null) {
            currentUser = currentUserController.getCurrentUser();
            // The user's level value doubles as the profile color and also selects the picker's
            // initial item.
            userColor = currentUser.getLevel();
            colorPicker.getColorPickerView().setSelectedItemFromColor(userColor);
        }
        
        // Top bar.
        if (currentUser != null) {
            profileHeader.bind(currentUser.getUserKey(), currentUser.getPreferredName(),
                    currentUser.getLevel());
            profileHeader.setFavCount(currentUser.getRank());
        }
        settingsHeader.setLabelText(getResources().getString(R.string.label_settings));
        colorRow.setLabelText(getResources().getString(R.string.label_color));
        colorRow.setPaintColor(userColor);
        
        // Personal.
        profilePhotoRow.setLabelText(getResources().getString(R.string.label_profile_photo));
        profilePhotoRow.setIconBitmap(userColor, R.drawable.plus);
        // The hint argument is empty here; the tap-to-add hint is set just below only when there
        // is no user or the username is empty.
        displayNameRow.setContent(getResources().getString(R.string.sett_label_display_name), "",
                currentUser != null ? currentUser.getUsername() : "", userColor);
        if (currentUser == null || TextUtils.isEmpty(currentUser.getUsername())) {
            displayNameRow.getEditText().setHint(getResources().getString(R.string.inst_tap_to_add));
        }
        FontUtils.setEditBackground(displayNameRow.getEditText(), context);
        favoritesRow.setLabelText(getResources().getString(R.string.label_favorites));
        favoritesRow.setRotatedIcon(userColor, R.drawable.back_arrow);
        
        // Settings.
        settingsLabelHeader.setLabelText(getResources().getString(R.string.label_settings_literal));
        quietSwitchRow.setLabelText(getResources().getString(
                R.string.sett_label_always_play_quietly));
        privateAccountRow.setTitle(getResources().getString(R.string.label_private_account));
        privateAccountRow.showDivider();
        // Created here rather than with the other rows, and it must exist before the setters that
        // follow.
        favoritesArchiveRow = new ArchiveRow(context);
        favoritesArchiveRow.setLabel("Request Favorites Archive");
        favoritesArchiveRow.loadIcon(R.drawable.questionmark, getResources().getColor(R.color.top_bar_text_grey));
        favoritesArchiveRow.showDivider();
        favoritesArchiveRow.setBackgroundColor(Color.WHITE);
        // The icon and the whole row get separate click listeners, so a tap on the icon and a tap
        // elsewhere on the row do different things.
        favoritesArchiveRow.setImageViewOnClickListener(new SecondaryTapListener(this));
        favoritesArchiveRow.setOnClickListener(new UsernameClickListener(this));
        notificationRow.setLabelText(getResources().getString(R.string.label_notifications));
        notificationRow.setRotatedIcon(userColor, R.drawable.back_arrow);
        
        // Account.
        accountDetailsHeader.setLabelText(getResources().getString(R.string.label_account_details));
        phoneRow.setLabels(getResources().getString(R.string.sett_label_phone_number),
                currentUser != null ? currentUser.getPhone() : "");
        phoneRow.setTextColor(userColor);
        phoneRow.setBackgroundColor(Color.WHITE);
        emailRow.setContent(getResources().getString(R.string.sett_label_email),
                getResources().getString(R.string.inst_tap_to_add),
                currentUser != null ? currentUser.getBio() : "", userColor);
        emailRow.setBackgroundColor(Color.WHITE);
        FontUtils.setEditBackground(emailRow.getEditText(), context);
        
        // Date.
        birthdayRow.setShowDatePickerCallback(new DatePickCallback(this));
        
        // The null check here covers a missing user and keeps the fallback text for users
        // without counts.
        String birthdayString = currentUser != null && currentUser.hasCounts()
                ? DateUtils.formatBirthday(currentUser) : getResources().getString(
                R.string.inst_tap_to_add);
        
        // Configure views.
        profilePhotoRow.setTakePhotoCallback(new PhotoDialogCallback(this));
        profilePhotoRow.getImageView().setOnClickListener(new InfoClickListener(this));
        birthdayRow.setLabels(getResources().getString(R.string.label_birthday), birthdayString);
        birthdayRow.setBackgroundColor(Color.WHITE);
        // The quiet switch starts from isOnline, and saveFields later sends the switch state as
        // quietMode.
        quietMode = currentUser != null && currentUser.isOnline();
        quietSwitchRow.getSwitchControl().setChecked(quietMode);
        quietSwitchRow.getSwitchControl().setOnCheckedChangeListener(new ToggleCheckListener(this));
        privateAccountRow.getSwitchControl().setChecked(currentUser != null && currentUser.isBlocked());
        privateAccountRow.getSwitchControl()
            .setOnCheckedChangeListener(new NotifyToggleListener(this));
        
        // Add listeners.
        displayNameRow.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        displayNameRow.getEditText().setOnEditorActionListener(new NameEditorActionListener(this));
        displayNameRow.getEditText().setOnFocusChangeListener(new DisplayNameFocusListener(this));
        emailRow.getEditText().setOnEditorActionListener(new EmailEditorActionListener(this));
        emailRow.getEditText().setOnFocusChangeListener(new EmailFocusListener(this));
        colorRow.setOnClickListener(new ShowColorPickerListener(this));
        profileHeader.setUserNameTextOnClickListener(new UserNameClickListener(this));
        privateAccountRow.setInfoButtonOnClickListener(new ProfileTapListener(this));
        
        // Add views.
        addView(profileHeader);
        addView(settingsHeader);
        addView(colorRow);
        addView(colorPicker);
        // Hidden after it is added, so the first layout shows only the color row;
        // ShowColorPickerListener reveals it.
        colorPicker.setVisibility(View.GONE);
        addView(profilePhotoRow);
        addView(displayNameRow);
        addView(favoritesRow);
        addView(settingsLabelHeader);
        addView(quietSwitchRow);
        addView(privateAccountRow);
        addView(favoritesArchiveRow);
        addView(notificationRow);
        addView(accountDetailsHeader);
        addView(phoneRow);
        addView(emailRow);
        addView(birthdayRow);
        addView(trailingRow);
    }
    
    public void hideKeyboard(View view) {
      // Uses the given view's window token, so the view must be attached for the keyboard to be
      // dismissed.
      InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the current field and switch values rather than the cached fields. It sends an update
     * only when a user exists, with the last two arguments null, and changes the header name only
     * for a non-empty name, so clearing the name leaves the old header text.
     */
    public void saveFields() {
        // Get and set fields.
        displayName = displayNameRow.getEditText().getText().toString().trim();
        email = emailRow.getEditText().getText().toString().trim();
        quietMode = quietSwitchRow.getSwitchControl().isChecked();

        if (currentUserController.hasCurrentUser()) {
            currentUserController.scheduleUserUpdate(displayName, email, quietMode, null, null);
        }
        
        // Update profile view.
        if (!TextUtils.isEmpty(displayName)) {
            profileHeader.setDisplayNameText(displayName);
        }
    }

    @Override
    public void refresh() {
        
    }
    
    /**
     * Adds the color and account callbacks; pair each call with unregisterListeners so the
     * controllers stop calling into this view.
     */
    public void registerListeners() {
        colorController.addListener(colorCallback);
        currentUserController.addListener(accountListener);
    }
    
    public void unregisterListeners() {
        colorController.removeListener(colorCallback);
        currentUserController.removeListener(accountListener);
    }
    
    public LabelIconRow getNotificationRow() {
        return notificationRow;
    }
    
    public LabelIconRow getFavoritesRow() {
        return favoritesRow;
    }

    public FaceView getFaceView() {
        return profileHeader.getFaceView();
    }

}
