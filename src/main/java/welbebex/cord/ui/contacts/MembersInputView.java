/*
 * Picker for several recipients: each chosen contact becomes an inline token (an avatar image over
 * its text) in an autocomplete field, with a list of selected contacts below. Selection state
 * lives in selectedIds and the tokens map, which the listener classes in this package read and
 * change directly. TokenReplaceCallback registers a token when the field replaces text.
 * rebuildText then styles it, starting avatar loads whose callbacks run rebuildText again. The
 * confirm callback is told whether at least two members are selected and the field is not empty.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MembersInputView extends FrameLayout {

    /**
     * Source of suggestion cursors; while it is unset, ContactFilterProvider returns null.
     */
    CursorHandler queryCallback;

    // View properties
    private ListView listView;
    /**
     * Package-private so the listener classes can read and rewrite its text and compound
     * drawables.
     */
    RecipientAutoCompleteView inputField;
    /**
     * This adapter and the suggestion adapter are built with the same selectedIds list, so changes
     * to it reach both once they are notified.
     */
    welbebex.cord.contacts2.ContactCursorAdapter selectedAdapter;
    welbebex.cord.ui.contacts.ContactCursorAdapter suggestionAdapter;

    private Paint circlePaint;

    // User token collections
    ArrayList<String> selectedIds;
    /**
     * Keyed by the token text without commas; LinkedHashMap keeps insertion order, which sets both
     * the layout order in rebuildText and the positions counted by findTokenAt.
     */
    LinkedHashMap<String, ReplacementToken> tokens;

    // Token manipulation
    boolean tokenHighlighted;
    /**
     * Key of the token touched by the last edit; MemberTextWatcher.onTextChanged sets it and
     * afterTextChanged consumes it.
     */
    String highlightedTokenKey;

    // Callbacks
    final private ResultListener onMemberToggled;
    final ResultListener onMemberAdded;
    private ResultListener confirmCallback;

    // Keys of avatars already requested
    ArrayList<String> pendingAvatarKeys;

    private UserData loggedInUserData;

    private Rect visibleFrame;

    private float bottomOffset;

    private SpacerView footerView;

    public MembersInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        selectedIds = new ArrayList<String>();
        tokens = new LinkedHashMap<String, ReplacementToken>();

        tokenHighlighted = false;
        highlightedTokenKey = null;

        pendingAvatarKeys = new ArrayList<String>();
        visibleFrame = new Rect();

        suggestionAdapter = new ContactCursorAdapter(context, null, 0, selectedIds);
        suggestionAdapter.setFilterQueryProvider(new ContactFilterProvider(this));

        selectedAdapter = new welbebex.cord.contacts2.ContactCursorAdapter(context, null, 0,
                selectedIds);

        inputField = new RecipientAutoCompleteView(context);
        inputField.setSingleLine();
        inputField.setTextAppearance(context, R.style.MediumText);

        // setBackground exists only from API 16, so older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            inputField.setBackground(getResources().getDrawable(R.drawable.edittext_drawable));
        } else {
            inputField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_drawable));
        }

        inputField.setHint(" " + getResources().getString(R.string.inst_add_two_contacts));
        inputField.setHintTextColor(getResources().getColor(R.color.fields));
        inputField.setAdapter(suggestionAdapter);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        listView = new ListView(context);
        FontUtils.matchParent(listView);
        listView.setDivider(new ColorDrawable(0xFFFFFFFF));
        listView.setDividerHeight(1);

        RecipientTokenizer tokenizer = new RecipientTokenizer();
        // The replace-text callback is what puts entries into tokens; addToken and the suggestion
        // click handler look up the map only after the field has replaced its text.
        inputField.setReplaceTextCallback(new TokenReplaceCallback(this));
        onMemberAdded = new MemberAddCallback(this);
        inputField.setTokenizer(tokenizer);
        inputField.setOnItemClickListener(new SuggestionClickListener2(this));
        inputField.addTextChangedListener(new MemberTextWatcher(this));
        FontUtils.wrapContent(inputField);

        onMemberToggled = new MemberToggleCallback(this);
        selectedAdapter.setItemClickCallback(onMemberToggled);
        selectedAdapter.setSelectable(true);
        listView.setAdapter(selectedAdapter);

        addView(inputField);
        addView(listView);

        footerView = new SpacerView(context);
        listView.addFooterView(footerView);
    }

    public MembersInputView(Context context) {
        this(context, null);
    }

    public MembersInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Example: one selected member, or an empty field, sends false. With no callback set, nothing
     * is sent.
     */
    public void updateConfirmButton() {
        if (selectedIds.size() >= 2 && !TextUtils.isEmpty(inputField.getText())) {
            if (confirmCallback != null) {
                confirmCallback.onBoolean(true);
            }
        } else {
            if (confirmCallback != null) {
                confirmCallback.onBoolean(false);
            }
        }
    }

    /**
     * Rebuilds the whole field text from tokens in map order, caching each token's styled text in
     * styledText. A token whose styledText is null is restyled. If it has a photo, the photo
     * becomes an ImageSpan over the token text. Otherwise an avatar load starts and a circle in
     * the token's colour is drawn instead. The placeholder is cached as well, so it is only
     * replaced when an avatar callback clears styledText.
     */
    final void rebuildText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (ReplacementToken v : tokens.values()) {

            SpannableString newName;
            if (v.styledText == null) {
                newName = new SpannableString(v.text);
            } else {
                newName = v.styledText;
            }

            if (v.styledText == null) {
                if (v.photo != null) {
                    ImageSpan is = new ImageSpan(getContext(), v.photo, ImageSpan.ALIGN_BOTTOM);
                    // Half a circle unit square, for example 48 x 48 px when the unit is 96.
                    is.getDrawable().setBounds(0, 0, ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2);
                    // An ImageSpan draws in place of the characters it covers, so the avatar shows
                    // instead of the token text.
                    newName.setSpan(is, 0, v.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    v.styledText = newName;
                } else {
                    // No photo yet: request it and show a coloured circle meanwhile
                    loadAvatar(v);
                    // A new ARGB_8888 bitmap starts fully transparent, so only the circle is
                    // visible.
                    Bitmap newBitmap = Bitmap.createBitmap(ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(newBitmap);
                    // count holds the member colour, set by addToken or by the suggestion click
                    // handler.
                    circlePaint.setColor(v.count);
                    c.drawCircle(newBitmap.getWidth() / 2, newBitmap.getHeight() / 2, newBitmap.getWidth() / 2, circlePaint);

                    ImageSpan is = new ImageSpan(getContext(), newBitmap, ImageSpan.ALIGN_BOTTOM);
                    newName.setSpan(is, 0, v.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    v.styledText = newName;
                }
            }

            ssb.append(newName);
        }
        if (ssb.length() > 0) {
            inputField.setText(ssb);
        } else {
            inputField.setText("");
        }
    }

    /**
     * Cuts the token's start to end range out of the text and drops it from the map. The other
     * tokens' offsets are then found again by searching the shorter text, first for "," plus the
     * token text, taking the index after the comma, and else for the text alone. Example: removing
     * bob (4..8) from "ann,bob,cat," leaves "ann,cat,"; ",cat," is found at 3, so cat becomes
     * 4..8, and ann is found directly at 0.
     */
    void removeToken(String tokenName, String key) {
        if (tokens.containsKey(tokenName)) {
            ReplacementToken timezone = tokens.get(tokenName);
            String completeText = inputField.getText().toString();
            String replacedText = completeText.substring(0, timezone.start)
                    + completeText.substring(timezone.end, completeText.length());
            tokens.remove(tokenName);

            // Recompute the positions of the remaining tokens in the shortened text
            for (ReplacementToken t : tokens.values()) {
                int tokenId = replacedText.indexOf("," + t.text);
                if (tokenId == -1) {
                    tokenId = replacedText.indexOf(t.text);
                } else {
                    tokenId++;
                }

                t.start = tokenId;
                t.end = t.start + t.text.length();
            }

            // Dropping the key lets a later re-add of this member request its avatar again.
            if (pendingAvatarKeys.contains(key)) {
                pendingAvatarKeys.remove(key);
            }

            // The plain string is set first, then rebuildText replaces it with the styled spans
            // from the map.
            inputField.setText(replacedText);
            rebuildText();
        }
    }

    /**
     * The list is notified because its adapter shares selectedIds; the confirm callback then
     * receives false because the field is empty.
     */
    public void clear() {
        inputField.setText("");
        tokens.clear();
        selectedIds.clear();
        pendingAvatarKeys.clear();
        selectedAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Inserts the name plus a comma through the field's replaceText. If an entry under tokenName
     * exists afterwards, its metadata is filled in (key as detail, avatar URL as subtitle, colour
     * as count) before the text is rebuilt.
     */
    final void addToken(String tokenName, String id, String key, String avatarUrl,
                        int color) {
        String tokenText = tokenName + ",";
        inputField.replaceText(tokenText);
        // Tokens are keyed by the name without the trailing comma
        if (tokens.containsKey(tokenName)) {
            tokens.get(tokenName).name = tokenName;
            tokens.get(tokenName).detail = key;
            tokens.get(tokenName).subtitle = avatarUrl;
            tokens.get(tokenName).count = color;
        }

        rebuildText();
    }

    /**
     * Starts at most one load per detail key while that key is in pendingAvatarKeys. On a Volley
     * cache hit, the entry is decoded into a circle bitmap on the thread pool and delivered to
     * TokenBitmapCallback. Otherwise, if subtitle holds an avatar URL, a network ImageRequest is
     * queued with TokenAvatarCallback2. Both success paths clear styledText and rebuild, which
     * replaces the placeholder.
     */
    private void loadAvatar(ReplacementToken v) {
        if (!pendingAvatarKeys.contains(v.detail)) {
            com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(v.detail);
            if (entry != null) {
                final ReplacementToken tokenDelegate = v;
                AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> loader = BitmapUtils.newCircleLoader(new TokenBitmapCallback(this, tokenDelegate));
                // The key is recorded before the task starts, so a rebuild while it runs does not
                // start a second load.
                pendingAvatarKeys.add(v.detail);
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{entry});
            } else if (!TextUtils.isEmpty(v.subtitle)) {
                final ReplacementToken tokenDelegate = v;
                ImageRequest contactAvatarFetcher = new ImageRequest(v.subtitle,
                        v.detail, new TokenAvatarCallback2(this, tokenDelegate),
                        new AvatarIgnoreErrorCallback(this));
                pendingAvatarKeys.add(v.detail);

                CordApplication.getRequestQueue().add(contactAvatarFetcher);
            }
        }
    }

    // Returns the token touched by an edit at the given range, recording its position in the map
    Map.Entry<String, ReplacementToken> findTokenAt(int start, int before) {
        // Example: token "bob," keyed "bob" at 4..8. Backspacing the 'o' at 5 gives start 5, count
        // 0: 5 <= 8, 5 >= 4 and 5 < 7, so bob matches. An edit at the trailing comma (start 7)
        // fails the last test.
        int i = 0;
        for (Map.Entry<String, ReplacementToken> v : tokens.entrySet()) {
            if (start + before <= v.getValue().end && start >= v.getValue().start &&
                    (before + start) < v.getValue().start + v.getKey().length()) {
                v.getValue().id = i;
                return v;
            }
            i++;
        }

        return null;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The visible display frame leaves out areas covered by system windows such as the
        // keyboard, and the list's bottom is clamped to it below.
        getWindowVisibleDisplayFrame(visibleFrame);

        // A side margin of one thirty-second of the width, so 20 px on a 640 px view.
        final int padding = getWidth() / 32;
        final int textPadding = ViewDimens.getCircleUnitWidth() / 14;

        // Centres the field in the first circle unit and moves it down by a fourteenth of the
        // unit; unit 112 and field 64 give (112 - 64) / 2 + 8 = 32.
        int btmY = (ViewDimens.getCircleUnitWidth() - inputField.getMeasuredHeight()) / 2 + textPadding;
        inputField.layout(padding, btmY, getWidth() - padding, btmY + inputField.getMeasuredHeight());

        // The list starts one unit down and ends one unit above the smaller of the visible-frame
        // bottom and this view's bottom plus bottomOffset.
        int boundedHeight = (int) Math.min(visibleFrame.bottom, bottom + bottomOffset);
        listView.layout(0, ViewDimens.getCircleUnitWidth(), getWidth(), boundedHeight
                - ViewDimens.getCircleUnitWidth());
    }

    /**
     * If the swap throws IllegalStateException, the adapter is emptied instead of letting the
     * exception through.
     */
    public void swapSuggestionCursor(Cursor cursor) {
        try {
            suggestionAdapter.swapCursor(cursor);
        } catch (IllegalStateException is) {
            suggestionAdapter.swapCursor(null);
        }
    }

    public void swapTokenCursor(Cursor cursor) {
        try {
            selectedAdapter.swapCursor(cursor);
        } catch (IllegalStateException is) {
            selectedAdapter.swapCursor(null);
        }
    }

    public void setQueryCallback(CursorHandler queryCallback) {
        this.queryCallback = queryCallback;
    }

    /**
     * loggedInUserData must not be null. The avatar comes from the Volley cache entry under its
     * first-name value, decoded into a circle off the main thread. Without that entry, a network
     * request is made under the same key, and its failure clears the drawables.
     */
    public void setLoggedInUserData(UserData loggedInUserData) {
        this.loggedInUserData = loggedInUserData;

        com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(loggedInUserData.getFirstName());
        if (entry != null) {
            BitmapUtils.newCircleLoader(new ResizedBitmapCallback(this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{entry});
        } else {

            ImageRequest request = new ImageRequest(loggedInUserData.getAvatarUrl(), loggedInUserData.getFirstName(),
                    new AvatarLoadCallback2(this), new AvatarErrorCallback(this));
            CordApplication.getRequestQueue().add(request);
        }
    }

    public void setShowConfirmUsersButtonCallback(ResultListener confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    /**
     * Returns the shared live list itself, so a caller that changes it also changes the view's
     * selection; with fewer than two members it returns null.
     */
    public ArrayList<String> getMembersToConfirm() {
        if (selectedIds.size() < 2) {
            return null;
        }
        return selectedIds;
    }
}
