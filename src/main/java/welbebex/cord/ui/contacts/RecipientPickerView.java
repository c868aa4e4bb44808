/*
 * Shows a contact picker with a tokenized autocomplete input above a selectable contact list, plus
 * a confirm bar that slides up from below. A pick from the list or from the suggestions puts a
 * contact key into selectedContacts and a ReplacementToken into tokens. refreshTokenText then
 * rebuilds the input text from those tokens as image spans. The helper listener classes in this
 * package each hold this view and read or write its package-private fields directly. The confirm
 * bar and the nav bar arrow follow updateBottomBar, which runs one slide at a time and tracks it
 * in animating, animationDirection and panelState.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RecipientPickerView extends NavBarContainer {

    /**
     * Feeds the autocomplete input; its filtering goes through RecipientFilterProvider.
     */
    ContactCursorAdapter suggestionAdapter;
    welbebex.cord.contacts2.ContactCursorAdapter contactAdapter;
    /**
     * Laid out at the view's bottom edge and shown only by translating it upward.
     */
    final ActionButton bottomBar;
    View overlayView;
    RecipientAutoCompleteView tokenInput;
    UserData groupData;
    final ResultListener itemSelectCallback;
    CursorHandler queryCallback;
    /**
     * Tokens keyed by contact key. LinkedHashMap keeps insertion order, which fixes both the order
     * of the token text and the index that tokenAt writes into id.
     */
    LinkedHashMap<String, ReplacementToken> tokens = new LinkedHashMap<String, ReplacementToken>();
    /**
     * Chosen contact keys; this same list instance is handed to both adapters in the constructor.
     */
    ArrayList<String> selectedContacts = new ArrayList<String>();
    /**
     * Set by TokenTextWatcher2.onTextChanged when an edit falls inside a token, and used then
     * cleared in afterTextChanged.
     */
    boolean tokenSelected = false;
    String activeTokenKey = null;
    private final ResultListener contactSelectCallback;
    private final Paint dividerPaint;
    private Paint avatarPaint;
    /**
     * Space kept free below the list; it is recomputed on every layout and also adds to how far
     * the bar is lifted.
     */
    private int bottomInset;
    private DialerPadManager dialerPadController;
    /**
     * Avatar keys with a load in flight; loadTokenAvatar skips any key listed here, so one avatar
     * is not requested twice at once.
     */
    ArrayList<String> avatarLoading = new ArrayList<String>();
    boolean animating;
    private ValueAnimator animator;
    // -1 while sliding back to rest, 1 while sliding up, 0 when idle
    int animationDirection;
    // 1 after the bottom bar slid up, 0 after it slid back to rest
    int panelState;
    private Rect visibleFrame;
    private ListView listView;
    private SpacerView footerView;

    public RecipientPickerView(Context context) {
        this(context, null);
    }

    public RecipientPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecipientPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        visibleFrame = new Rect();
        animating = false;
        animationDirection = 0;
        panelState = 0;
        bottomInset = ViewDimens.getFaceMargin();
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        this.setNavbarType(5);
        getNavBar().getTitleTextView().setText(getResources().getString(R.string.label_add_members));
        suggestionAdapter = new ContactCursorAdapter(context, null, 0, selectedContacts);
        // Suggestions come only through this provider, so they stay empty until setQueryCallback
        // and setGroupUserData are called.
        suggestionAdapter.setFilterQueryProvider(new RecipientFilterProvider(this));
        getNavBar().setBackButtonOnClickListener(new BackClickListener2(this));
        contactAdapter = new welbebex.cord.contacts2.ContactCursorAdapter(context, null, 0, selectedContacts);
        // the autocomplete field
        tokenInput = new RecipientAutoCompleteView(context);
        tokenInput.setSingleLine();
        tokenInput.setTextAppearance(context, R.style.MediumText);
        // background depending on SDK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tokenInput.setBackground(getResources().getDrawable(R.drawable.edittext_drawable));
        } else {
            tokenInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_drawable));
        }
        tokenInput.setHint(getResources().getString(R.string.select_contacts_to_add));
        tokenInput.setHintTextColor(getResources().getColor(R.color.fields));
        tokenInput.setAdapter(suggestionAdapter);
        // the avatar paint
        avatarPaint = new Paint();
        avatarPaint.setAntiAlias(true);
        // the listView
        listView = new ListView(context);
        FontUtils.matchParent(listView);
        listView.setDivider(new ColorDrawable(Color.WHITE));
        listView.setDividerHeight(1);
        // the tokenizer
        RecipientTokenizer tokenizer = new RecipientTokenizer();
        // The input reports each replacement token to TokenSelectCallback, which records the
        // token's offsets in tokens.
        tokenInput.setReplaceTextCallback(new TokenSelectCallback(this));
        /* The item select callback.
         */
        itemSelectCallback = new QueryAddCallback(this);
        tokenInput.setTokenizer(tokenizer);
        tokenInput.setOnItemClickListener(new SuggestionItemClickListener(this));
        tokenInput.addTextChangedListener(new TokenTextWatcher2(this));
        FontUtils.wrapContent(tokenInput);
        /* the adapters and selection callback.
         */
        contactSelectCallback = new ContactSelectCallback(this);
        contactAdapter.setItemClickCallback(contactSelectCallback);
        contactAdapter.setSelectable(true);
        listView.setAdapter(contactAdapter);
        addView(tokenInput);
        addView(listView);
        // the footer
        footerView = new SpacerView(context);
        listView.addFooterView(footerView);
        // the overlay shown while the input has focus
        overlayView = new View(context);
        overlayView.setBackgroundColor(getResources().getColor(R.color.dark_text_on_color_grey));
        // Starts hidden; SearchFocusListener shows it while the input has focus.
        overlayView.setVisibility(View.INVISIBLE);
        addView(overlayView);
        tokenInput.setOnFocusChangeListener(new SearchFocusListener(this));
        overlayView.setOnClickListener(new ClearFocusClickListener(this));
        // the bottom bar
        bottomBar = new ActionButton(context);
        bottomBar.setTextAndColor(getResources().getString(R.string.ok), Color.WHITE);
        bottomBar.setHasHorizontalShadowAtTop(false);
        addHorizontalShadow();
        // divider paint
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(Color.WHITE);
        // A ViewGroup skips onDraw by default; this flag lets the divider line be drawn.
        setWillNotDraw(false);
        // Added last, so the bar draws above the list and the overlay.
        addView(bottomBar);
    }

    /**
     * The arrow and the bar are offered only when at least one contact is selected and the input
     * holds text. With panelState 0 (bar at rest), hideBottomBar lifts the bar; with panelState 1,
     * showBottomBar slides it back. During a slide, either call only cancels an opposite slide or
     * does nothing, so repeated calls start at most one slide.
     */
    public void updateBottomBar() {
        if (!selectedContacts.isEmpty() && !TextUtils.isEmpty(tokenInput.getText())) {
            getNavBar().showRightArrow();
            if (panelState == 0) {
                hideBottomBar();
            }
        } else {
            getNavBar().hideRightArrow();
            if (panelState == 1) {
                showBottomBar();
            }
        }
    }

    /**
     * Rebuilds the whole input text from tokens in map order, drawing each token's text as one
     * image span. Typed text that is not part of a token is not kept. A cached styledText is
     * reused, so a token's look changes only after an avatar callback sets styledText back to
     * null.
     */
    final void refreshTokenText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Collection<ReplacementToken> tokenCollection = tokens.values();
        Iterator<ReplacementToken> iterator = tokenCollection.iterator();
        while (iterator.hasNext()) {
            SpannableString tokenText;
            ReplacementToken token = iterator.next();
            // check if styled text exists
            if (token.styledText == null) {
                tokenText = new SpannableString(token.text);
                // check to see if icon exists
                if (token.photo != null) {
                    ImageSpan imageSpan = new ImageSpan(getContext(), token.photo, ImageSpan.ALIGN_BOTTOM);
                    // The icon is a square half the circle unit width, e.g. 48 by 48 for a unit of
                    // 96.
                    imageSpan.getDrawable().setBounds(0, 0,
                            ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2);
                    // The span covers all of token.text, so the picture replaces those characters
                    // on screen.
                    tokenText.setSpan(imageSpan, 0, token.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    token.styledText = tokenText;
                } else {
                    // load the icon (if it is not loaded)
                    loadTokenAvatar(token);
                    Bitmap avatarBitmap = Bitmap.createBitmap(
                            ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2,
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(avatarBitmap);
                    avatarPaint.setColor(token.count);
                    canvas.drawCircle(avatarBitmap.getWidth() / 2, avatarBitmap.getHeight() / 2,
                            avatarBitmap.getWidth() / 2, avatarPaint);
                    ImageSpan imageSpan = new ImageSpan(getContext(), avatarBitmap, ImageSpan.ALIGN_BOTTOM);
                    tokenText.setSpan(imageSpan, 0, token.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    token.styledText = tokenText;
                }
            } else {
                tokenText = token.styledText;
            }
            builder.append(tokenText);
        }
        // set the text
        if (builder.length() > 0) {
            tokenInput.setText(builder);
        } else {
            tokenInput.setText("");
        }
    }

    /**
     * Cuts the token's characters out of the current text, drops the token and recomputes start
     * and end for the rest by searching the new text. Example with token texts ann, bob, and cat,:
     * "ann,bob,cat," minus bob gives "ann,cat,". ",ann," is absent, so indexOf("ann,") yields 0.
     * ",cat," is found at 3, so cat gets start 4 and end 8.
     */
    void removeToken(final String tokenKey, String imageUrl) {
        if (tokens.containsKey(tokenKey)) {
            ReplacementToken token = tokens.get(tokenKey);
            // the whole text
            String text = tokenInput.getText().toString();
            String newText = text.substring(0, token.start) + text.substring(token.end, text.length());
            // remove the token
            tokens.remove(tokenKey);
            // shift the indices
            Collection<ReplacementToken> tokenCollection = tokens.values();
            for (ReplacementToken token2 : tokenCollection) {
                // Looking for a leading comma first stops a short token from matching inside a
                // longer one, e.g. "ann," inside "joann,ann,".
                int start = newText.indexOf("," + token2.text);
                if (start == -1) {
                    start = newText.indexOf(token2.text);
                } else {
                    start++;
                }
                token2.start = start;
                token2.end = token2.start + token2.text.length();
            }
            // if the token is in the loading list
            if (avatarLoading.contains(imageUrl)) {
                avatarLoading.remove(imageUrl);
            }
            tokenInput.setText(newText);
            refreshTokenText();
        }
    }

    /**
     * Empties the input, tokens, selection and pending avatar keys, redraws the list rows, then
     * hides the arrow and slides the bar back if it was up.
     */
    public void clearAll() {
        tokenInput.setText("");
        tokens.clear();
        selectedContacts.clear();
        avatarLoading.clear();
        contactAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * Inserts the key plus a comma through replaceText, which reports the token to
     * TokenSelectCallback, then copies details onto the stored token. detail later keys the cache
     * lookup and avatarLoading, subtitle becomes the first ImageRequest argument, and count
     * becomes the placeholder color.
     */
    final void updateToken(final String text, final String name, final String url,
                           String tagList, final int color) {
        String testText = text + ",";
        tokenInput.replaceText(testText);
        // Fields are set only if the input stored a token under this key.
        if (tokens.containsKey(text)) {
            tokens.get(text).name = text;
            tokens.get(text).detail = url;
            tokens.get(text).subtitle = tagList;
            tokens.get(text).count = color;
        }
        refreshTokenText();
    }

    /**
     * Loads a token's avatar once at a time, keyed by token.detail. A cache hit is decoded on the
     * thread pool and handed to TokenAvatarCallback. A miss sends an ImageRequest through the app
     * queue, but only when subtitle is non-empty. With neither, nothing loads and the placeholder
     * circle stays.
     */
    private void loadTokenAvatar(final ReplacementToken token) {
        // if it is not loading
        if (!avatarLoading.contains(token.detail)) {
            com.android.volley.Cache.Entry cacheEntry = CordApplication.getCacheEntry(token.detail);
            // if it is in the cache
            if (cacheEntry != null) {
                AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> downloader =
                        BitmapUtils.newCircleLoader(new TokenAvatarCallback(this, token));
                // The key is recorded before the task starts, so a refresh during decoding does
                // not start a second load.
                avatarLoading.add(token.detail);
                downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cacheEntry);
            } else {
                if (!TextUtils.isEmpty(token.subtitle)) {
                    ImageRequest request = new ImageRequest(token.subtitle,
                            token.detail,
                            new TokenImageCallback(this, token),
                            new TokenImageErrorCallback(this));
                    avatarLoading.add(token.detail);
                    CordApplication.getRequestQueue().add(request);
                }
            }
        }
    }

    /**
     * Returns the token whose offsets hold the edit from start to start plus count, storing its
     * map position in id, or null. Example: a token keyed "ann" at 0 to 4. An edit at 2 with count
     * 0 matches, since 2 is below 0 plus 3. An edit at 3 does not, so an edit at the trailing
     * comma does not count as editing the token.
     */
    final Map.Entry<String, ReplacementToken> tokenAt(int start, int count) {
        int i = 0;
        Set<Map.Entry<String, ReplacementToken>> tokenSets = tokens.entrySet();
        Iterator<Map.Entry<String, ReplacementToken>> iterator = tokenSets.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ReplacementToken> set = iterator.next();
            if ((start + count) <= set.getValue().end && start >= set.getValue().start) {
                if (start + count < set.getValue().start + set.getKey().length()) {
                    set.getValue().id = i;
                    return set;
                }
            }
            i++;
        }
        return null;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tokenInput.getWindowToken(), 0);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The line sits one pixel above twice the circle unit width, e.g. at 191 for a unit of 96.
        canvas.drawLine(0, ViewDimens.getCircleUnitWidth() * 2 - 1,
                getWidth(), ViewDimens.getCircleUnitWidth() * 2 - 1, dividerPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The input's side margin is a thirty-second of the width, e.g. 22 px on a 720 px view.
        final int space = getWidth() / 32;
        getNavBar().layout(left, top, right, top + getCircleUnitWidth());
        this.getWindowVisibleDisplayFrame(visibleFrame);
        /* The inset kept free at the bottom, taken from the dialer pad
         */
        bottomInset = dialerPadController.getDefaultLevel(this.getHeight());
        int navBottom = getNavBar().getMeasuredHeight();
        // The nav bar is GONE while the input has focus, which moves the input and the list to the
        // top.
        if (getNavBar().getVisibility() == View.GONE) {
            navBottom = 0;
        }
        /* Layout the token input.
         */
        int inputLeft = space;
        // Centres the input within one circle unit below the nav bar, then nudges it down by a
        // fourteenth of a unit; e.g. nav 140, unit 140, input 80 gives 140 + 30 + 10 = 180.
        int inputTop = navBottom +
                (getCircleUnitWidth() - tokenInput.getMeasuredHeight()) / 2 +
                getCircleUnitWidth() / 14;
        int inputRight = getWidth() - space;
        int inputBottom = inputTop + tokenInput.getMeasuredHeight();
        tokenInput.layout(inputLeft, inputTop, inputRight, inputBottom);
        // set the list view
        final int listTop = navBottom + ViewDimens.getCircleUnitWidth();
        // The list stops bottomInset above the bottom, leaving room for the lifted bar.
        final int listBottom = bottom - bottomInset;
        listView.layout(0, listTop, getWidth(), listBottom);
        // layout the bottom bar
        bottomBar.layout(left, bottom,
                left + bottomBar.getMeasuredWidth(), bottom + bottomBar.getMeasuredHeight());
        // The overlay covers everything below one circle unit, including the list.
        overlayView.layout(0, ViewDimens.getCircleUnitWidth(), getWidth(), getHeight());
        this.layoutHorizontalShadow(getWidth());
    }

    public void clearCursors() {
        setSuggestionCursor(null);
        setContactCursor(null);
    }

    /**
     * If the swap throws IllegalStateException, the adapter is given a null cursor instead, so it
     * shows nothing and the exception goes no further.
     */
    public void setSuggestionCursor(final Cursor cursor) {
        try {
            suggestionAdapter.swapCursor(cursor);
        } catch (IllegalStateException ex) {
            suggestionAdapter.swapCursor(null);
        }
    }

    public void setContactCursor(final Cursor cursor) {
        try {
            contactAdapter.swapCursor(cursor);
        } catch (IllegalStateException ex) {
            contactAdapter.swapCursor(null);
        }
    }

    public void setQueryCallback(CursorHandler queryCallback) {
        this.queryCallback = queryCallback;
    }


    /**
     * Slides the bar back to rest over 175 ms.
     */
    public void showBottomBar() {
        animateBottomBar(175);
    }

    /**
     * Slides the bar to translation 0, with HideAnimatorListener2 tracking state. A running upward
     * slide is only cancelled, and no new slide starts in this call. A running downward slide is
     * left alone.
     */
    public void animateBottomBar(int duration) {
        if (animating && animationDirection == 1) {
            /* Cancel the animation running the other way.
             */
            animator.cancel();
        } else if (!animating) {
            /* Slide the button back to its resting position.
             */
            animator = ValueAnimator.ofFloat(bottomBar.getTranslationY(), 0);
            animator.setDuration(duration);
            animator.addListener(new HideAnimatorListener2(this));
            animator.addUpdateListener(new HideAnimatorUpdateListener(this));
            animator.start();
        }
    }

    /**
     * Lifts the bar by its height plus bottomInset over 175 ms, tracked by ShowAnimatorListener2.
     * A running downward slide is only cancelled, and a running upward one is left alone.
     */
    public void hideBottomBar() {
        if (animating && animationDirection == -1) {
            /* Cancel the animation running the other way.
             */
            animator.cancel();
        } else if (!animating) {
            /* Slide the button up above the bottom inset.
             */
            animator = ValueAnimator.ofFloat(bottomBar.getTranslationY(),
                    -bottomBar.getHeight() - bottomInset);
            animator.setDuration(175L);
            animator.addListener(new ShowAnimatorListener2(this));
            animator.addUpdateListener(new ShowAnimatorUpdateListener(this));
            animator.start();
        }
    }

    /**
     * Called by both animator listeners when a slide ends.
     */
    final void onAnimationSettled() {
    }

    /**
     * Both the suggestion query and the confirm click read this value.
     */
    public void setGroupUserData(UserData userData) {
        this.groupData = userData;
    }

    public void setUserColor(int color) {
        getNavBar().setUserColor(color);
        bottomBar.setButtonColor(color);
    }

    /**
     * The same listener serves the bar and the nav bar arrow, so both confirm the same way.
     */
    public void setGroupMemberUpdateCallback(final ResultListener callback) {
        ConfirmClickListener onClickLsitener = new ConfirmClickListener(this, callback);
        bottomBar.setOnClickListener(onClickLsitener);
        getNavBar().setRightArrowButtonOnClickListener(onClickLsitener);
    }

}
