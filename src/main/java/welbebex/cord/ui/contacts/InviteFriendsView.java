/*
 * Lets the user pick friends to invite into the current channel. The view holds a recipient text
 * field, a friends list with a most-recent header, an invisible overlay and an invite button.
 * toggleSelection adds or removes a contact and keeps selectedIds in step with the ordered
 * selectedContacts map. refreshTokens then rebuilds the field as image-span tokens, and avatars
 * load asynchronously and trigger another rebuild. updateNavBarState uses the selection and the
 * field text to decide whether the right arrow shows and which way the invite button animates.
 * Closing or sending empties all selection state.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InviteFriendsView extends NavBarContainer {
    /**
     * Controllers are looked up by string key from the application registry in the constructor; a
     * cast throws if a key maps to another type.
     */
    ContactsManager contactsController;
    AudioPlayerController audioController;
    DialerPadManager dialerController;
    ChannelManager channelController;
    View spacerView;

    /**
     * Suggestion adapter for the recipient field; ContactFilterProvider2 does its filtering.
     */
    ContactCursorAdapter searchAdapter;
    welbebex.cord.contacts2.ContactCursorAdapter friendsAdapter;

    /**
     * Selected tokens keyed by contact lookup key. Iteration order is the order tokens are written
     * into the field, and each token's start and end offsets index into that text.
     */
    LinkedHashMap<String, ReplacementToken> selectedContacts = new LinkedHashMap<>();
    RecipientAutoCompleteView inputField;
    ActionButton inviteButton;
    /**
     * Ids of selected contacts in selection order. The same list object goes to both adapters and
     * to the most-recent header.
     */
    ArrayList<String> selectedIds = new ArrayList<String>();
    boolean ignoreEdits = false;
    String lastSearch = null;
    /**
     * Avatar keys with a load in flight; loadAvatar checks this list to avoid duplicate requests.
     */
    ArrayList<String> pendingAvatarIds = new ArrayList<String>();
    private ListView friendsList;
    ContactListView headerView;
    private SpacerView footerView;
    private Rect hitRect = new Rect();
    private Paint circlePaint;
    private ResultListener itemClickCallback;
    private List<UserData> mostRecentUsers;
    /**
     * The animator started most recently; a request for the opposite direction cancels only this
     * one.
     */
    private ValueAnimator translationAnimator;
    boolean animating = false;
    /**
     * The animator listeners set this to -1 while showing, 1 while hiding and 0 when idle.
     */
    int animationDirection = 0;
    /**
     * Becomes 1 after a hide animation ends and 0 after a show ends; it starts at 0.
     */
    int lastAnimatedState = 0;
    final private ResultListener selectionCallback;
    final ResultListener replaceTextCallback;

    public InviteFriendsView(Context context) {
        this(context, null);
    }

    public InviteFriendsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteFriendsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
        channelController = (ChannelManager) CordApplication.getController("channelDataController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");
        audioController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        dialerController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        // Views are drawn in addView order, so the invite button, added after the list and spacer,
        // draws above them where they overlap.
        setNavbarType(5);
        getNavBar().getTitleTextView().setText(getResources().getString(R.string.ob_confirm_invite_friends));
        // Both adapters start without a cursor; swapSearchCursor and swapFriendsCursor supply data
        // later.
        searchAdapter = new ContactCursorAdapter(context, null, 0, selectedIds);
        searchAdapter.setFilterQueryProvider(new ContactFilterProvider2(this));
        getNavBar().setBackButtonOnClickListener(new BackClickListener3(this));
        friendsAdapter = new welbebex.cord.contacts2.ContactCursorAdapter(context, null, 0, selectedIds);
        inputField = new RecipientAutoCompleteView(context);
        inputField.setSingleLine();
        inputField.setTextAppearance(context, R.style.MediumText);
        // setBackground exists from API 16; older releases need the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            inputField.setBackground(getResources().getDrawable(R.drawable.edittext_drawable));
        } else {
            inputField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_drawable));
        }
        inputField.setHint(getResources().getString(R.string.label_select_friends));
        inputField.setHintTextColor(getResources().getColor(R.color.fields));
        inputField.setAdapter(searchAdapter);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        friendsList = new ListView(context);
        FontUtils.matchParent(friendsList);
        // White dividers, one pixel high, separate the rows.
        friendsList.setDivider(new ColorDrawable(0xffffffff));
        friendsList.setDividerHeight(1);
        itemClickCallback = new SelectionCallback(this);
        RecipientTokenizer tokenizer = new RecipientTokenizer();
        inputField.setReplaceTextCallback(new MentionCallback(this));
        replaceTextCallback = new AddSelectionCallback(this);
        inputField.setTokenizer(tokenizer);
        inputField.setOnItemClickListener(new ItemClickListener(this));
        inputField.addTextChangedListener(new MentionTextWatcher(this));
        FontUtils.wrapContent(inputField);
        selectionCallback = new ToggleSelectionCallback(this);
        friendsAdapter.setItemClickCallback(selectionCallback);
        friendsAdapter.setSelectable(true);
        footerView = new SpacerView(context);
        // The header and footer are attached before setAdapter, because on older Android releases
        // a ListView rejects addHeaderView once an adapter is set.
        friendsList.addFooterView(footerView);
        addView(inputField);
        addView(friendsList);
        spacerView = new View(context);
        spacerView.setBackgroundColor(getResources().getColor(R.color.dark_text_on_color_grey));
        // The overlay starts invisible; when it is visible, taps on it hide the keyboard through
        // InputFocusClickListener.
        spacerView.setVisibility(INVISIBLE);
        addView(spacerView);
        headerView = new ContactListView(context);
        headerView.setShowingFriendRequest(false);
        friendsList.addHeaderView(headerView);
        friendsList.setAdapter(friendsAdapter);
        inviteButton = new ActionButton(context);
        inviteButton.setTextAndColor(getResources().getString(R.string.label_invite_to_channel), 0xffffffff);
        inviteButton.setHasHorizontalShadowAtTop(true);
        addView(inviteButton);
        addHorizontalShadow();
        // One send listener serves both the invite button and the nav-bar right arrow.
        bindClickListeners();
        inputField.setOnFocusChangeListener(new NavBarFocusListener(this));
        spacerView.setOnClickListener(new InputFocusClickListener(this));
    }

    public void close() {

        // Tells the dialer pad the keypad is gone, slides the view out, then discards every
        // selection so the next opening starts empty.
        dialerController.notifyKeypadHidden();
        slideOut();
        clearAll();
    }

    public void updateNavBarState() {
        // The right arrow appears only when at least one id is selected and the field has text.
        // Example: with one id selected but the field cleared, the arrow hides, and if the last
        // finished animation was a hide (state 1), a show starts.
        if (selectedIds.isEmpty() || TextUtils.isEmpty(inputField.getText())) {
            getNavBar().hideRightArrow();
            if (lastAnimatedState == 1) {
                showInviteButton();
            }
        } else {
            getNavBar().showRightArrow();
            if (lastAnimatedState == 0) {
                hideInviteButton();
            }
        }
    }

    private boolean isPlainName(String input) {
        // Returns true unless the input contains a plus sign: "ann" gives true, "a+b" gives false.
        return !input.contains("+");
    }

    /**
     * Rebuilds the whole field text from selectedContacts in map order. Each token's spannable is
     * built once and cached in styledText, so the avatar callbacks clear that field to force a
     * rebuild with the photo.
     */
    final void refreshTokens() {
        // If there are any selected tokens, update the actual TextView with their spannable copies
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (ReplacementToken t : selectedContacts.values()) {
            SpannableString sub;
            if (t.styledText == null) {
                sub = new SpannableString(t.text);
                if (t.photo != null) {
                    ImageSpan span = new ImageSpan(getContext(), t.photo, ImageSpan.ALIGN_BOTTOM);
                    // The photo is drawn as a square half the circle unit wide; a unit of 96 gives
                    // 48 by 48.
                    span.getDrawable().setBounds(0, 0, ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2);
                    sub.setSpan(span, 0, t.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    t.styledText = sub;
                } else {
                    // With no photo yet, an avatar load starts and a circle filled with the
                    // token's colour from count stands in. This placeholder is cached too, until
                    // an avatar callback clears styledText.
                    loadAvatar(t);
                    Bitmap bitmap = Bitmap.createBitmap(ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    circlePaint.setColor(t.count);
                    // For a 48-pixel bitmap the circle is centred at (24, 24) with radius 24, the
                    // disc inscribed in the square.
                    canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, circlePaint);
                    ImageSpan span = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BOTTOM);
                    sub.setSpan(span, 0, t.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    t.styledText = sub;
                }
            } else {
                sub = t.styledText;
            }
            sb.append(sub);
        }
        // An empty map leaves the field as an empty string.
        if (sb.length() > 0) {
            inputField.setText(sb);
        } else {
            inputField.setText("");
        }
    }

    /**
     * Cuts the token's span out of the field text, then moves the remaining tokens to where their
     * text now appears.
     */
    // A selected contact is taken off with its token; any other is added as a token.
    void toggleSelection(String id, String name, String imageKey, String imageUrl, int color) {
        // A present id is removed and never added a second time, so ids stay unique through this
        // path.
        int i = selectedIds.indexOf(id);
        if (i != -1) {
            selectedIds.remove(i);
            // imageKey is the value updateToken stores in the token's detail and loadAvatar puts
            // in pendingAvatarIds.
            removeToken(id, imageKey);
        } else {
            selectedIds.add(id);
            updateToken(id, name, imageKey, imageUrl, color);
        }
    }

    /**
     * Does nothing unless the key is selected. Example: the field is "ann,bob," with ann at 0–4
     * and bob's text "bob," at 4–8. Removing ann cuts 0–4 and leaves "bob,". Since ",bob," is
     * absent there, bob's start falls back to indexOf("bob,") = 0 and its end becomes 4.
     */
    void removeToken(String key, String id) {
        if (selectedContacts.containsKey(key)) {
            ReplacementToken token = selectedContacts.get(key);
            String current = inputField.getText().toString();
            String header = current.substring(0, token.start);
            String footer = current.substring(token.end, current.length());
            String result = header + footer;
            selectedContacts.remove(key);
            for (ReplacementToken updateToken : selectedContacts.values()) {
                // Searching for the comma-prefixed text first stops a token's text matching inside
                // an earlier token; the found index is then moved past the comma. In "ann,bob,"
                // the string ",bob," sits at 3, so bob starts at 4.
                int newIndex = result.indexOf("," + updateToken.text);
                if (newIndex == -1) {
                    newIndex = result.indexOf(updateToken.text);
                } else {
                    newIndex++;
                }
                updateToken.start = newIndex;
                updateToken.end = updateToken.start + updateToken.text.length();
            }
            // Dropping the key lets a later re-selection start a fresh avatar load.
            if (pendingAvatarIds.contains(id)) {
                pendingAvatarIds.remove(id);
            }
            // Plain text is set first, then refreshTokens replaces it with spans for the remaining
            // tokens.
            inputField.setText(result);
            refreshTokens();
        }
    }

    /**
     * Empties the field, tokens, ids and pending loads, and redraws the friends list.
     * updateNavBarState then hides the arrow and may start showing the invite button.
     */
    public void clearAll() {
        inputField.setText("");
        selectedContacts.clear();
        selectedIds.clear();
        pendingAvatarIds.clear();
        friendsAdapter.notifyDataSetChanged();
        updateNavBarState();
    }

    /**
     * Writes lookupKey plus a comma through the field's replaceText. Only an existing token for
     * the key is then updated: its name is set to the lookup key, detail to the third argument,
     * subtitle to the image URI and count to the colour, before the rebuild.
     */
    final void updateToken(String lookupKey, String name, String id, String imageUri, int color) {
        String tokenText = lookupKey + ",";
        inputField.replaceText(tokenText);
        if (selectedContacts.containsKey(lookupKey)) {
            selectedContacts.get(lookupKey).name = (lookupKey);
            selectedContacts.get(lookupKey).detail = id;
            selectedContacts.get(lookupKey).subtitle = imageUri;
            selectedContacts.get(lookupKey).count = color;
        }
        refreshTokens();
    }

    private void loadAvatar(ReplacementToken token) {
        // Only one load per avatar key runs at a time. A Volley cache hit is decoded on the
        // thread-pool executor into a circular bitmap; otherwise the subtitle URL is requested
        // over the network. With no cache entry and an empty URL, nothing loads and the
        // placeholder stays.
        if (!pendingAvatarIds.contains(token.detail)) {
            com.android.volley.Cache.Entry cached = CordApplication.getCacheEntry(token.detail);
            if (cached != null) {
                AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> loader = BitmapUtils.newCircleLoader(new TokenAvatarCallback3(this, token));
                // The key is marked pending before the task runs, so a refresh in the meantime
                // won't start a second load.
                pendingAvatarIds.add(token.detail);
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cached);
            } else {
                if (!TextUtils.isEmpty(token.subtitle)) {
                    // TokenErrorCallback does nothing, so after a failed request the key stays
                    // pending and no new request starts until the key is removed.
                    ImageRequest imageRequest = new ImageRequest(token.subtitle, token.detail, new TokenAvatarListener(this, token), new TokenErrorCallback(this));
                    pendingAvatarIds.add(token.detail);
                    CordApplication.getRequestQueue().add(imageRequest);
                }
            }
        }
    }

    /**
     * Returns the first token whose span contains the edited range start to start+before, where
     * start+before also lies below start plus the key's length. The token's position in map order
     * is written into its id. Example: for a token at 4–8 with key "bob", start 5 and before 1
     * match (6 < 7), while start 6 and before 1 do not. No match gives null.
     */
    final Map.Entry<String, ReplacementToken> findEntryAt(int start, int before) {
        int i = 0;
        for (Map.Entry<String, ReplacementToken> entry : selectedContacts.entrySet()) {
            if ((start + before <= entry.getValue().end && start >= entry.getValue().start) && start + before < (entry.getKey().length() + entry.getValue().start)) {
                entry.getValue().id = i;
                return entry;
            }
            i++;
        }
        return null;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 puts no condition on how the keyboard was shown.
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    /**
     * Detaches both adapters from their cursors, so both lists show no rows.
     */
    public void clearCursors() {
        swapSearchCursor(null);
        swapFriendsCursor(null);
    }

    public void setMostRecentUsers(List<UserData> users) {
        mostRecentUsers = users;
        // Header height is five circle units, plus two filter-bar offsets, plus 5 pixels; a unit
        // of 100 and offset of 20 give 545.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth() * 5 + ViewDimens.getFilterBarOffset() * 2 + 5);
        AbsListView.LayoutParams paramsZero = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewDimens.getFilterBarOffset());
        if (headerView != null) {
            headerView.setContacts(users, selectedIds);
            if (users != null) {
                headerView.setShowingMostRecent(true);
                headerView.setLayoutParams(params);
                headerView.setOnItemClickCallback(itemClickCallback);
            } else {
                // With null users the header shrinks to one offset high and gets neither the
                // recent mode nor the click callback.
                headerView.setLayoutParams(paramsZero);
            }
        }
    }

    public void swapSearchCursor(Cursor managedCursor) {
        try {
            searchAdapter.swapCursor(managedCursor);
        } catch (IllegalStateException e) {
            searchAdapter.swapCursor(null);
        }
    }

    public void swapFriendsCursor(Cursor managedCursor) {
        try {
            friendsAdapter.swapCursor(managedCursor);
        } catch (IllegalStateException e) {
            friendsAdapter.swapCursor(null);
        }
    }

    public void showInviteButton() {
        // Fixed at 175 ms, the same duration as hideInviteButton.
        animateInviteButton(175);
    }

    public void animateInviteButton(int duration) {
        // While a hide runs, it is only cancelled and no show starts; a later call starts one.
        // When idle, the show runs from the current offset to 0, so it continues smoothly from a
        // partial position. While a show already runs, nothing happens.
        if (animating && animationDirection == 1) {
            translationAnimator.cancel();
        } else if (!animating) {
            translationAnimator = ValueAnimator.ofFloat(inviteButton.getTranslationY(), 0f);
            translationAnimator.setDuration(duration);
            translationAnimator.addListener(new ShowAnimatorListener3(this));
            translationAnimator.addUpdateListener(new ShowUpdateListener(this));
            translationAnimator.start();
        }
    }

    public void hideInviteButton() {
        if (animating && animationDirection == -1) {
            translationAnimator.cancel();
        } else if (!animating) {
            // Mirrors animateInviteButton: the target is minus the button's height, so a 120-pixel
            // button animates to -120.
            translationAnimator = ValueAnimator.ofFloat(inviteButton.getTranslationY(), (float) -inviteButton.getHeight());
            translationAnimator.setDuration(175);
            translationAnimator.addListener(new HideAnimatorListener3(this));
            translationAnimator.addUpdateListener(new HideUpdateListener(this));
            translationAnimator.start();
        }
    }

    /**
     * Both animator listeners call this at the end of each run; here it does nothing.
     */
    final void onAnimationsFinished() {

    }

    public void setUserColor(int color) {
        getNavBar().setUserColor(color);
        inviteButton.setButtonColor(color);
        headerView.setUserColor(color);
    }

    public void bindClickListeners() {
        View.OnClickListener sendListener = new SendInviteClickListener(this);
        inviteButton.setOnClickListener(sendListener);
        getNavBar().setRightArrowButtonOnClickListener(sendListener);
    }

    /**
     * The nav bar takes the top at its measured height, or counts as 0 when it is GONE. Example
     * with width 640, unit 140, field height 60 and nav bar 100: the margin is 20 and the field
     * top is (140-60)/2+100+10 = 150.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getNavBar().layout(l, t, r, t + getNavBar().getMeasuredHeight());
        int navbarHeight = getNavBar().getMeasuredHeight();
        if (getNavBar().getVisibility() == View.GONE) {
            navbarHeight = 0;
        }

        int inputXMargin = getWidth() / 32;
        int inputTop = (getCircleUnitWidth() - inputField.getMeasuredHeight()) / 2 + navbarHeight + getCircleUnitWidth() / 14;
        inputField.layout(inputXMargin, inputTop, getWidth() - inputXMargin, inputTop + inputField.getMeasuredHeight());
        friendsList.layout(0, navbarHeight + ViewDimens.getCircleUnitWidth(), getWidth(), b);
        // The button is placed starting at b, so the hide translation of minus its height moves it
        // up by exactly its height.
        inviteButton.layout(l, b, l + inviteButton.getMeasuredWidth(), b + inviteButton.getMeasuredHeight());
        // The spacer runs from one unit down to the bottom and does not allow for the nav bar's
        // height.
        spacerView.layout(0, ViewDimens.getCircleUnitWidth(), getWidth(), getHeight());
        layoutHorizontalShadow(getWidth());
    }
}
