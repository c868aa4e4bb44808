package welbebex.cord.ui.contacts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

/**
 * Add-by-username form: the user types a username and looks it up; a found user is shown with
 * its avatar and name for confirmation, and a confirmed user is added to the contacts. The form
 * slides in from the side with show and out downwards with slideOut.
 */
public class AddContactView extends NavBarContainer {

    /**
     * animating is set while the form slides; revealed and settled once it is fully shown.
     * pendingOpen and pendingClose mark a slide that was asked for and are cleared when the form
     * has slid out.
     */
    boolean animating = false;
    boolean pendingClose = false;
    boolean pendingOpen = false;
    boolean revealed = false;
    boolean settled = false;

    EditText usernameField;
    ActionButton addButton;
    ContactListItem contactListView;
    ImageView iconView;
    TextView titleView;
    TextView statusView;
    ActionButton confirmButton;
    ActionButton cancelButton;

    /**
     * confirmListener adds the found contact (the dialer pad's confirm action during the
     * confirmation step); addListener looks the typed username up (its confirm action while a
     * username is typed).
     */
    ResultListener confirmListener;
    ResultListener addListener;
    ResultListener confirmCallback;

    DialerPadManager dialerPadController;
    ContactsManager contactsController;

    /**
     * The user found by the last lookup, null until one is found.
     */
    UserData contact;

    public AddContactView(Context context) {
        this(context, null);
    }

    public AddContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");

        setNavbarType(5);
        setNavbarText(getResources().getString(R.string.inst_add_by_username));
        setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        addHorizontalShadow();

        titleView = new TextView(context);
        titleView.setTextAppearance(context, R.style.MediumText);
        titleView.setTextColor(getResources().getColor(R.color.settings_grey));
        titleView.setGravity(Gravity.CENTER);
        FontUtils.fillWidthWrapHeight(titleView);
        addView(titleView);

        usernameField = new EditText(context);
        usernameField.setSingleLine();
        usernameField.setTextAppearance(context, R.style.MediumText);
        usernameField.setHint(R.string.label_search_for_user);
        usernameField.setHintTextColor(getResources().getColor(R.color.fields));
        usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        usernameField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        FontUtils.setEditBackground(usernameField, context);
        FontUtils.fillWidthWrapHeight(usernameField);
        usernameField.setOnEditorActionListener(new EditorActionHandler(this));
        addView(usernameField);

        contactListView = new ContactListItem(context);
        contactListView.setBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.circle_icon_search,
                getResources().getColor(R.color.fields)));
        contactListView.setDisplayName(getResources().getString(R.string.label_search_for_user));
        contactListView.setUserName(getResources().getString(R.string.inst_add_anyone_by_username));
        FontUtils.setFixedWidth(contactListView, LayoutParams.MATCH_PARENT);
        contactListView.setOnClickListener(new LookupClickListener(this));
        addView(contactListView);

        addButton = new ActionButton(context);
        addButton.setHasHorizontalShadowAtTop(true);
        addButton.setTextAndColor(getResources().getString(R.string.inst_add_by_username), Color.WHITE);
        addButton.setOnClickListener(new LookupClickListener(this));
        addView(addButton);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView);

        statusView = new TextView(context);
        statusView.setTextAppearance(context, R.style.LargerText);
        statusView.setGravity(Gravity.CENTER);
        FontUtils.fillWidthWrapHeight(statusView);
        addView(statusView);

        confirmListener = new SendCallback(this);
        addListener = new ResultListener() {
            @Override
            public void onComplete() {
                lookupUser(usernameField);
            }
        };

        confirmButton = new ActionButton(context);
        confirmButton.setTextAndColor(getResources().getString(R.string.ok), Color.WHITE);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onComplete();
            }
        });
        addView(confirmButton);

        cancelButton = new ActionButton(context);
        cancelButton.setTextAndColor(getResources().getString(R.string.cancel), Color.WHITE);
        cancelButton.setButtonColor(getResources().getColor(R.color.top_bar_text_grey));
        cancelButton.setOnClickListener(new NavBarClickListener(this));
        addView(cancelButton);

        resetForm();
        usernameField.addTextChangedListener(new SearchTextWatcher(this));
        setVisibility(INVISIBLE);
    }

    static void access$200(AddContactView addContactView, TextView textView) {
        addContactView.lookupUser(textView);
    }

    /**
     * Asks the server for the user with the typed username; UserDataCallback2 shows the user
     * found. Nothing happens for an empty field.
     */
    void lookupUser(TextView field) {
        String username = field.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            return;
        }
        hideKeyboard();
        getNavBar().startRefreshAnimation(null);
        contactsController.fetchContactStatus(username, new UserDataCallback2(this));
    }

    /**
     * Puts the cursor in field and opens the soft keyboard for it.
     */
    void setKeyboardField(EditText field) {
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    void focusInput() {
        setKeyboardField(usernameField);
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);
    }

    /**
     * The found contact has been added: the form slides away.
     */
    void finishSend() {
        slideOut(null);
    }

    /**
     * Back to the empty username entry: the confirmation step is hidden and the found contact
     * dropped. Clearing the field also resets the dialer page through SearchTextWatcher.
     */
    public void resetForm() {
        contact = null;
        titleView.setText(R.string.inst_add_anyone_by_username);
        usernameField.setText("");
        usernameField.setVisibility(VISIBLE);
        addButton.setVisibility(INVISIBLE);
        contactListView.setVisibility(INVISIBLE);
        iconView.setImageBitmap(null);
        iconView.setVisibility(GONE);
        statusView.setVisibility(GONE);
        confirmButton.setVisibility(GONE);
        cancelButton.setVisibility(GONE);
    }

    /**
     * Called as the form is left with its back button: the field gives up the keyboard.
     */
    public void save() {
        hideKeyboard();
        usernameField.clearFocus();
    }

    public void setConfirmCallback(ResultListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setUserColor(int color) {
        setNavbarColor(color);
        addButton.setButtonColor(color);
        confirmButton.setButtonColor(color);
    }

    /**
     * The form counts as on screen once fully revealed, until it starts to slide out.
     */
    @Override
    public boolean isOnscreen() {
        return revealed;
    }

    @Override
    public boolean isSlidingIn() {
        return animating && !pendingClose;
    }

    /**
     * Slides the form in from the side; onComplete runs once it is in place, then the username
     * field gets the keyboard.
     */
    public void show(ResultListener onComplete) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        pendingOpen = true;
        slideAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_X, offscreenTranslationX, 0);
        slideAnimator.addListener(new RevealAnimatorListener(this, onComplete));
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(225);
        slideAnimator.start();
    }

    /**
     * Slides the form down out of sight; at the end it is hidden and reset, then listener runs.
     */
    @Override
    public void slideOut(ResultListener listener) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        pendingClose = true;
        revealed = false;
        settled = false;
        hideKeyboard();
        slideAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, offscreenTranslationY);
        slideAnimator.addListener(new AnimatorHideListener(this, listener));
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(225);
        slideAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int unit = getCircleUnitWidth();
        int margin = getWidth() / 24;
        int width = getWidth();
        int height = getHeight();

        int y = getNavBar().getMeasuredHeight() + unit / 4;
        titleView.layout(margin, y, width - margin, y + titleView.getMeasuredHeight());
        y += titleView.getMeasuredHeight() + unit / 4;

        usernameField.layout(margin, y, width - margin, y + usernameField.getMeasuredHeight());
        contactListView.layout(0, y + usernameField.getMeasuredHeight(), width,
                y + usernameField.getMeasuredHeight() + unit);

        // In the confirmation step the avatar and name take the field's place.
        int iconSize = ViewDimens.getMediumCircleWidth();
        int iconLeft = (width - iconSize) / 2;
        iconView.layout(iconLeft, y, iconLeft + iconSize, y + iconSize);
        statusView.layout(margin, y + iconSize, width - margin, y + iconSize + statusView.getMeasuredHeight());

        // The buttons sit above the dialer pad's default level.
        int bottomOffset = dialerPadController.getDefaultLevel(height);
        int buttonBottom = height - bottomOffset;
        addButton.layout(0, buttonBottom - addButton.getMeasuredHeight(), width, buttonBottom);
        confirmButton.layout(width / 2, buttonBottom - confirmButton.getMeasuredHeight(), width, buttonBottom);
        cancelButton.layout(0, buttonBottom - cancelButton.getMeasuredHeight(), width / 2, buttonBottom);
    }
}
