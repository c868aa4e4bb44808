/*
 * Builds the add-contacts screen: a nav bar, a search field with an autocomplete dropdown, and a
 * results list. The list's header holds cells for syncing the address book, Facebook and Google,
 * for adding by username and for inviting friends. Each sync cell starts in its synced state when
 * shared preferences record a past sync for that source; SyncContactsView writes those flags on
 * commit. While attached, the view observes the contacts controller, whose ContactsSyncListener
 * pushes filtered contacts into listAdapter and then schedules refreshRunnable to clear the
 * search. Click handling is left to callers through the setter methods.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsAdapter;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.ui.ContactsHeaderView;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class ContactsView extends NavBarContainer {
    private ContactCellView addressBookButton;
    private ContactCellView googleButton;
    private ContactCellView facebookButton;
    private ContactCellView addByUsernameButton;
    private ContactCellView inviteButton;
    private SearchAutoCompleteView searchField;
    private ListView resultsList;
    private ContactsHeaderView contactsHeader;
    private TextPaint searchTextPaint = new TextPaint();
    private ContactsAdapter suggestionAdapter;
    private final Paint dividerPaint;
    private com.facebook.login.widget.LoginButton facebookLoginButton;
    private int userColor3 = 0;
    /**
     * Registered with the contacts controller only between attach and detach. It writes into
     * listAdapter and posts refreshRunnable, so both must stay reachable from this package.
     */
    private ContactListListener syncListener = new ContactsSyncListener(this);
    /**
     * Posted by ContactsSyncListener 500 ms after the controller reports it is done; running it
     * empties the search field.
     */
    Runnable refreshRunnable = new RefreshContactsRunnable(this);
    private final ContactsManager contactsController;

    public ContactsView(Context context) {
        this(context, null);
    }

    public ContactsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Looked up once here; onAttachedToWindow and onDetachedFromWindow both call it and rely
        // on it being set.
        contactsController = (ContactsManager) CordApplication.getController("contactsController");
        SharedPreferences sharedPreferences = context.getSharedPreferences("welbebex.co.sharedprefs", 0);
        String userColorHex = sharedPreferences.getString("welbebex.co.sharedprefs.KEY_USER_COLOR", null);
        setNavbarType(5);

        // With no stored color the accent stays 0, and that value is still applied to the nav bar
        // and to every sync indicator below.
        if (!TextUtils.isEmpty(userColorHex)) {
            userColor3 = BitmapUtils.parseColor(userColorHex);
        }

        setNavbarColor(userColor3);
        NavBar bar = getNavBar();

        String text = getResources().getString(R.string.inst_add_contacts);
        setNavbarText(text);

        if(CordApplication.isTablet) {
            bar.hideBackButton();
        }

        setBackgroundColor(getResources().getColor(R.color.window_bg_color));

        // Kept hidden; triggerFacebookLogin clicks it in code, so callers can start its login flow
        // with these read permissions.
        facebookLoginButton = new com.facebook.login.widget.LoginButton(context);
        facebookLoginButton.setSoundEffectsEnabled(false);
        facebookLoginButton.setReadPermissions("public_profile", "email", "user_birthday", "user_friends");
        facebookLoginButton.setVisibility(View.GONE);

        addressBookButton = new ContactCellView(context);
        String addressBookText = getResources().getString(R.string.text_address_book);
        String connectText = getResources().getString(R.string.inst_tap_to_sync);
        addressBookButton.bind(R.drawable.circle_icon_phone, addressBookText, connectText, true, false);
        // The second argument gives each sync cell its source: 0 here, 1 for Facebook and 2 for
        // Google, the same source codes SyncContactsView uses.
        addressBookButton.initSyncIndicators(userColor3, 0);
        FontUtils.fillWidthWrapHeight(addressBookButton);
        // Every cell is at least one circle unit tall, the same unit that sizes the nav bar and
        // the search band in onLayout.
        addressBookButton.setMinimumHeight(getCircleUnitWidth());

        facebookButton = new ContactCellView(context);
        String facebookText = getResources().getString(R.string.text_find_facebook_friends);
        facebookButton.bind(R.drawable.circle_icon_facebook, facebookText, connectText, true, false);
        facebookButton.initSyncIndicators(userColor3, 1);
        FontUtils.fillWidthWrapHeight(facebookButton);
        facebookButton.setMinimumHeight(getCircleUnitWidth());

        googleButton = new ContactCellView(context);
        String googleText = getResources().getString(R.string.text_find_google_friends);
        googleButton.bind(R.drawable.circle_icon_google, googleText, connectText, true, false);
        googleButton.initSyncIndicators(userColor3, 2);
        FontUtils.fillWidthWrapHeight(googleButton);
        googleButton.setMinimumHeight(getCircleUnitWidth());

        String addByUsernameText = getResources().getString(R.string.inst_add_by_username);
        String addByUsernameSecondaryText = getResources().getString(R.string.inst_add_anyone_by_username);
        addByUsernameButton = new ContactCellView(context);
        addByUsernameButton.bind(R.drawable.circle_icon_search, addByUsernameText, addByUsernameSecondaryText, true, false);
        FontUtils.fillWidthWrapHeight(addByUsernameButton);
        addByUsernameButton.setMinimumHeight(getCircleUnitWidth());

        String inviteText = getResources().getString(R.string.ob_confirm_invite_friends);
        String secondaryInviteText = getResources().getString(R.string.text_invite_by_sms_facebook_etc);
        inviteButton = new ContactCellView(context);
        inviteButton.bind(R.drawable.circle_icon_invite, inviteText, secondaryInviteText, false, false);
        FontUtils.fillWidthWrapHeight(inviteButton);
        inviteButton.setMinimumHeight(getCircleUnitWidth());

        contactsHeader = new ContactsHeaderView(context);
        contactsHeader.setAddressBookButton(addressBookButton);
        contactsHeader.setFacebookButton(facebookButton);
        contactsHeader.setGooglePlusButton(googleButton);
        contactsHeader.setInviteFriendsButton(inviteButton);
        contactsHeader.setAddByUsernameButton(addByUsernameButton);

        addHorizontalShadow();

        // State 2 is the synced state. These flags are set by SyncContactsView.commitSync for the
        // matching source, so a past sync shows as soon as the screen is built.
        if(sharedPreferences.getBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_ADDRESS_BOOK", false)) {
            setAddressBookSyncState(2);
        }

        if(sharedPreferences.getBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_FACEBOOK", false)) {
            setFacebookSyncState(2);
        }

        if(sharedPreferences.getBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_GOOGLE_PLUS", false)) {
            setGoogleSyncState(2);
        }

        // The search icon is tinted with the same color used for the hint text below.
        Bitmap bitmap = BitmapUtils.decodeResourceTinted(getResources(), R.drawable.search, R.color.fields);
        BitmapDrawable search = new BitmapDrawable(getResources(), bitmap);

        searchField = new SearchAutoCompleteView(context);
        searchField.setSingleLine();
        FontUtils.fillWidthWrapHeight(searchField);
        addView(searchField);
        searchField.setTextAppearance(context, R.style.MediumText);
        searchField.setHint(R.string.label_search_for_user);
        searchField.setCompoundDrawablesWithIntrinsicBounds(search, null, null, null);
        // The gap between icon and text is twenty spacing units.
        searchField.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_spacing) *20);
        searchField.setHintTextColor(getResources().getColor(R.color.fields));
        searchField.setGravity(Gravity.CENTER_VERTICAL);
        
        // Mirrors the search field's text size and typeface, so text measured with this paint
        // matches what the field draws.
        searchTextPaint.setTextSize(searchField.getTextSize());
        searchTextPaint.setTypeface(searchField.getTypeface());

        resultsList = new ListView(context);
        resultsList.setDivider(new ColorDrawable(Color.WHITE));
        resultsList.setDividerHeight(1);

        // Two adapters are used: suggestionAdapter feeds the search field's dropdown, while
        // listAdapter backs the results list and receives items from ContactsSyncListener.
        suggestionAdapter = new ContactsAdapter();
        searchField.setAdapter(suggestionAdapter);
        FontUtils.setEditBackground(searchField, context);
        listAdapter = new ContactsAdapter();

        // The header is added before setAdapter, which older Android versions require for ListView
        // header views.
        resultsList.addHeaderView(contactsHeader);
        resultsList.setAdapter(listAdapter);
        addView(resultsList);


        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.WHITE);
    }

    /**
     * Drops any highlighted dropdown row, then empties the query; refreshRunnable calls this after
     * each completed load.
     */
    public void clearSearch() {
        searchField.clearListSelection();
        searchField.setText("");
    }

    /**
     * Does nothing before the search field exists; otherwise it hides the soft keyboard tied to
     * the search field's window.
     */
    public void hideKeyboard() {
        if(searchField != null) {
            InputMethodManager imm = (InputMethodManager) searchField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }


    @Override
    protected void onDraw(Canvas can) {
        super.onDraw(can);
        // Draws a 1 px white rule on the last pixel row above the results list: with a 100 px
        // circle unit it lands at y = 199, just above the list's top at 200.
        can.drawLine(0, getCircleUnitWidth()*2-1, getWidth(), getCircleUnitWidth()*2-1, dividerPaint);
    }

    public void triggerFacebookLogin() {
        facebookLoginButton.performClick();
    }

    /**
     * Resets any slide offsets so the view sits at its laid-out position, then records that it is
     * on screen horizontally.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        setTranslationY(0);
        setTranslationX(0);
        setOnscreenHorizontal(true);
    }

    public void setAddressBookSyncState(int state) {
        addressBookButton.setSyncState(state);
    }

    public void setFacebookSyncState(int state) {
        facebookButton.setSyncState(state);
    }

    /**
     * Stacks three bands: the nav bar in the first circle unit, the search field in the second,
     * and the results list from two units down to the bottom.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        NavBar bar = getNavBar();
        bar.layout(0, 0, right - left, getCircleUnitWidth());
        // Centers the field in the second band, then nudges it down by a fourteenth of a unit: a
        // unit of 100 and a field height of 60 give 100 + 20 + 7 = 127.
        int searchY = getCircleUnitWidth() + (getCircleUnitWidth() - searchField.getMeasuredHeight())/2 + getCircleUnitWidth()/14;
        // Each side inset is a twenty-fourth of the width, for example 30 px on a 720 px view.
        searchField.layout(getWidth()/24, searchY, (right - left) - (getWidth()/24), searchY + searchField.getMeasuredHeight());
        resultsList.layout(0, getCircleUnitWidth()*2, right - left, bottom - top);
        layoutHorizontalShadow(getWidth());
    }

    public void setAddressBookButtonClickListener(OnClickListener listener) {
        addressBookButton.setOnClickListener(listener);
    }

    public void setInviteFriendsButtonClickListener(OnClickListener listener) {
        inviteButton.setOnClickListener(listener);
    }

    public void setAddByUsernameButtonClickListener(OnClickListener listener) {
        addByUsernameButton.setOnClickListener(listener);
    }

    public void setFacebookButtonClickListener(OnClickListener listener) {
        facebookButton.setOnClickListener(listener);
    }

    public void setGoogleButtonClickListener(OnClickListener listener) {
        googleButton.setOnClickListener(listener);
    }

    /**
     * Only the address-book cell and the nav bar take the new color; the other cells keep the
     * color read in the constructor.
     */
    public void setUserColor(int color3) {
        addressBookButton.setUserColor(color3);
        setNavbarColor(color3);
    }

    public void setGoogleSyncState(int state) {
        googleButton.setSyncState(state);
    }

    /**
     * Pairs with onDetachedFromWindow, so the listener is registered once per attach and the
     * controller stops holding it after detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        contactsController.addObserver(syncListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contactsController.removeObserver(syncListener);
    }

    /**
     * Package-private so ContactsSyncListener can set its items; it is created in the constructor,
     * before any observer can be registered.
     */
    ContactsAdapter listAdapter;
}
