/*
 * Recipient picker for onboarding: a search field turns picked contacts into inline tokens shown
 * as avatar or colored circle images, a selectable contact list sits below, and a next button or
 * nav bar arrow continues. Selection lives in the contacts map plus the selectedNames and
 * selectedNumbers lists handed to both adapters; TokenReplaceCallback and TokenAddCallback fill
 * them, and rebuildSearchText redraws the field from the map. Avatars load asynchronously, and
 * their callbacks clear a token's cached styling and rebuild. The next button slides through
 * translation animations whose listeners keep isAnimating, animationDirection and navPosition,
 * which updateContinueState and onLayout read.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactCursorAdapter;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.contacts.RecipientTokenizer;
import welbebex.cord.ui.contacts.ContactListView;
import welbebex.cord.ui.contacts.RecipientAutoCompleteView;
import welbebex.cord.ui.contacts.ReplacementToken;
import welbebex.cord.ui.contacts.SpacerView;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ContactSearchView extends NavBarContainer {
	View topSpacer;
	TextView headerLabel;
	RecipientAutoCompleteView searchField;

	ContactSuggestionAdapter suggestionAdapter;
	ContactCursorAdapter tokenAdapter;

	View overlay;
	private ListView listView;

	private SpacerView footerView;
	ContactListView headerView;

	/**
	 * Tokens keyed by their text with commas and edge spaces removed (see TokenReplaceCallback);
	 * insertion order fixes the order rebuildSearchText writes them in and the index tokenAt
	 * reports.
	 */
	LinkedHashMap<String, ReplacementToken> contacts = new LinkedHashMap<String, ReplacementToken>();
	/**
	 * The same list objects go to both adapters; TokenAddCallback adds tokens without a plus here
	 * and those with one to selectedNumbers, each only once.
	 */
	ArrayList<String> selectedNames = new ArrayList<String>();
	ArrayList<String> selectedNumbers = new ArrayList<String>();

	ResultListener tokenCallback;
	private ResultListener adapterCallback;

	ActionButton nextButton;
	TextView skipLabel;

	boolean hasChanges = false;

	String lastQuery = null;

	private ColorPickerModel colorController;

	/**
	 * Detail keys of avatars whose load has started; loadAvatar skips a token whose key is listed,
	 * and clearAll empties it.
	 */
	ArrayList<String> loadingAvatarKeys = new ArrayList<String>();

	private Paint letterPaint;
	private Paint circlePaint;
	private Paint dividerPaint;

	private Rect visibleFrame = new Rect();

	/**
	 * Set by the slide listeners: animationDirection is 1 while the button moves toward -height,
	 * -1 while it moves toward 0, and 0 when idle.
	 */
	boolean isAnimating = false;
	int animationDirection = 0;

	/**
	 * 1 after the button last finished at -height, 0 after it finished at 0; updateContinueState
	 * and the skip label placement read it.
	 */
	int navPosition = 0;
	private ValueAnimator animator;

	private boolean showDivider = true;

	/**
	 * Controllers are looked up by string key when the view is built; contactsController is used
	 * in the constructor, so it must be registered before then.
	 */
	private ContactListListener contactsListener = new ContactsObserver(this);
	ContactsManager contactsController = (ContactsManager)CordApplication.getController("contactsController");
	private DialerPadManager dialerPadController = (DialerPadManager)CordApplication.getController("dialerPadApplicationController");
	OnboardingStateNotifier onboardingController = (OnboardingStateNotifier)CordApplication.getController("onboardingStateController");


	public ContactSearchView(Context context) {
		this(context, null);
	}

	public ContactSearchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContactSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		contactsController.loadFavorites();


		this.colorController = (ColorPickerModel)CordApplication.getController("colorController");

		this.setBackgroundColor(getResources().getColor(R.color.window_bg_color));

		this.setNavbarType(5);

		topSpacer = new View(context);

		headerLabel = new TextView(context);
		headerLabel.setTextAppearance(context, R.style.LargeText);

		FontUtils.applyTypeface(headerLabel);
		FontUtils.wrapContent(headerLabel);
		headerLabel.setGravity(Gravity.CENTER);
		headerLabel.setTextColor(Color.WHITE);
		headerLabel.setText(R.string.label_who_to_send_first_message_to);

		// Both adapters receive the same two selection lists, which clearAll empties in place.
		suggestionAdapter = new ContactSuggestionAdapter(selectedNames, selectedNumbers);
		this.getNavBar().setBackButtonOnClickListener(new BackClickListener(this));
		this.getNavBar().showBackButton();
		// Starts without a cursor; one arrives later through swapCursor or
		// ContactsObserver.onGroupRemoved.
		tokenAdapter = new ContactCursorAdapter(context, null, 0, selectedNames, selectedNumbers);

		searchField = new RecipientAutoCompleteView(context);
		searchField.setUsesCursors(false);
		searchField.setSingleLine();
		searchField.setTextAppearance(context, R.style.MediumText);
		// setBackground exists only from API 16, so older releases take the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			searchField.setBackground(getResources().getDrawable(R.drawable.edittext_drawable));
		} else {
			searchField.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_drawable));
		}
		Bitmap searchBit = BitmapUtils.decodeResourceTinted(this.getResources(), R.drawable.search, R.color.fields);
		BitmapDrawable searchIcon = new BitmapDrawable(this.getResources(), searchBit);
		searchField.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
		searchField.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_spacing) * 20);
		searchField.setHint(this.getResources().getString(R.string.search_for_a_friend));
		searchField.setHintTextColor(getResources().getColor(R.color.fields));
		searchField.setAdapter(suggestionAdapter);

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);

		letterPaint = new Paint();
		letterPaint.setAntiAlias(true);
		letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Initial letters are drawn at 20% of the circle unit width, centered on the x passed to
		// drawText.
		letterPaint.setTextSize(ViewDimens.getCircleUnitWidth() * .2f);
		letterPaint.setTextAlign(Paint.Align.CENTER);
		letterPaint.setColor(Color.WHITE);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setColor(Color.WHITE);

		listView = new ListView(context);
		FontUtils.matchParent(listView);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight(1);

		overlay = new View(context);
		overlay.setBackgroundColor(getResources().getColor(R.color.dark_text_on_color_grey));
		overlay.setVisibility(View.INVISIBLE);
		// The overlay starts invisible; once shown, a tap on it hides the keyboard and clears the
		// field's focus.
		overlay.setOnClickListener(new ClearFocusClickListener(this));

		RecipientTokenizer tokenizer = new RecipientTokenizer();
		// The field reports replaced tokens to TokenReplaceCallback, which records each token's
		// span in contacts.
		searchField.setReplaceTextCallback(new TokenReplaceCallback(this));

		tokenCallback = new TokenAddCallback(this);
		searchField.setTokenizer(tokenizer);
		searchField.setOnItemClickListener(new ResultItemClickListener(this));

		searchField.addTextChangedListener(new SearchTextWatcher(this));
		searchField.setOnFocusChangeListener(new NavBarFocusListener(this));

		FontUtils.wrapContent(searchField);

		adapterCallback = new SelectionCallback(this);
		tokenAdapter.setItemClickCallback(adapterCallback);
		tokenAdapter.setSelectable(true);

		footerView = new SpacerView(context);
		// The footer is added before setAdapter, which older ListView releases require.
		listView.addFooterView(footerView);
		listView.setAdapter(tokenAdapter);

		this.addView(searchField);
		this.addView(listView);
		this.addView(topSpacer);
		this.addView(headerLabel);

		headerView = new ContactListView(context);
		// The list header spans the width and is as tall as the filter bar offset.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewDimens.getFilterBarOffset());
		headerView.setShowingMostRecent(false);
		headerView.setLayoutParams(param);
		listView.addHeaderView(headerView);

		nextButton = new ActionButton(context);
		nextButton.setTextAndColor(getResources().getString(R.string.ob_edu_next_message), Color.WHITE);
		nextButton.setHasHorizontalShadowAtTop(true);

		// Added after the list, so the overlay and next button draw above it.
		this.addView(overlay);
		this.addView(nextButton);
		this.addHorizontalShadow();

		// One ContinueClickListener serves both the next button and the nav bar's right arrow.
		this.bindNextButton();

		skipLabel = new TextView(context);
		skipLabel.setTextAppearance(context, R.style.MediumText);
		String text = this.getResources().getString(R.string.ob_text_skip);
		SpannableString underlined = new SpannableString(text);
		underlined.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		skipLabel.setText(underlined);

		FontUtils.applyTypeface(skipLabel);
		skipLabel.setVisibility(View.VISIBLE);
		FontUtils.wrapContent(skipLabel);
		this.addView(skipLabel);

		skipLabel.setOnClickListener(new SkipClickListener(this));

		// A stored color of black is not applied, leaving the default styling.
		if(colorController.getColor() != Color.BLACK) {
			setUserColor(colorController.getColor());
		}

		this.getNavBar().setOnClickListener(null);

		// ViewGroups skip onDraw by default; this turns it on so the divider line is drawn.
		this.setWillNotDraw(false);

		contactsController.markIngested();
	}
	/**
	 * With nothing selected or an empty field, the arrow hides and a button at -height
	 * (navPosition 1) animates back to 0; otherwise the arrow shows and a button at 0 animates to
	 * -height. E.g. one selected name with an empty field still takes the first branch.
	 */
	public void updateContinueState() {
		if((selectedNames.isEmpty() && selectedNumbers.isEmpty()) || TextUtils.isEmpty(searchField.getText())) {
			this.getNavBar().hideRightArrow();
			if(navPosition == 1) {
				this.showNextButton();
			}
		} else {
			this.getNavBar().showRightArrow();
			if(navPosition == 0) {
				this.hideNextButton();
			}
		}
	}

	/**
	 * Any token containing a plus counts as a number: "+4412345" is a number, "Ann" is a name.
	 */
	boolean isName(String token) {
		return !token.contains("+");
	}
	/**
	 * Rewrites the whole field from contacts in insertion order, reusing each token's cached
	 * styledText and styling only tokens whose cache is empty. An ImageSpan over the token's full
	 * text makes the image stand in for it, sized to half the circle unit; with no tokens the
	 * field is set empty.
	 */
	final void rebuildSearchText() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		ImageSpan image;
		Bitmap circle;
		Canvas canvas;
		for(ReplacementToken token : contacts.values()) {
			SpannableString newText;
			if(token.styledText == null) {
				newText = new SpannableString(token.text);
				if(token.photo != null) {
					image = new ImageSpan(getContext(), token.photo, ImageSpan.ALIGN_BOTTOM);
					image.getDrawable().setBounds(0, 0, ViewDimens.getCircleUnitWidth() / 2, ViewDimens.getCircleUnitWidth() / 2);
					newText.setSpan(image, 0, token.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					token.styledText = newText;
				} else {
					if(!TextUtils.isEmpty(token.subtitle)) {
						// Starts the avatar load; its callback clears styledText and calls back
						// here, replacing the placeholder cached below.
						loadAvatar(token);
					}
					// placeholder circle until the avatar is loaded
					circle = Bitmap.createBitmap(this.getCircleUnitWidth() / 2, this.getCircleUnitWidth() / 2, Bitmap.Config.ARGB_8888);
					canvas = new Canvas(circle);
					// token.count is used directly as the ARGB fill color; updateToken copies the
					// item id into it.
					circlePaint.setColor(token.count);
					canvas.drawCircle(circle.getWidth() / 2, circle.getHeight() / 2, circle.getWidth() / 2, circlePaint);
					// Only number tokens with a non-empty address get a letter, the address's
					// first character.
					if(!isName(token.name) && !TextUtils.isEmpty(token.address)) {
						// The baseline centers the glyph because ascent is negative: height 40,
						// ascent -15 and descent 4 give (40 + 11) / 2 = 25.
						canvas.drawText(token.address.substring(0,1), circle.getWidth() / 2, (circle.getHeight() - (letterPaint.ascent() + letterPaint.descent())) / 2,  letterPaint);
					}
					image = new ImageSpan(getContext(), circle, ImageSpan.ALIGN_BOTTOM);
					newText.setSpan(image, 0, token.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					// The placeholder is cached too, so later rebuilds reuse it until an avatar
					// callback resets styledText.
					token.styledText = newText;
				}
			} else {
				newText = token.styledText;
			}
			builder.append(newText);
		}
		if(builder.length() > 0) {
			this.searchField.setText(builder);
		} else {
			this.searchField.setText("");
		}
	}
	/**
	 * Does nothing for an unknown key. Otherwise cuts the token's [start, end) from the field text
	 * and re-finds each remaining token, preferring a match preceded by a comma and stepping past
	 * that comma. E.g. "Ann,Bob," without Ann becomes "Bob,"; ",Bob," is absent, so Bob is found
	 * at 0 and spans [0, 4).
	 */
	void removeToken(String nameKey, String subtitle) {
		if(this.contacts.containsKey(nameKey)) {
			ReplacementToken toRemove = this.contacts.get(nameKey);
			String fieldText = searchField.getText().toString();
			fieldText = fieldText.substring(0, toRemove.start) + fieldText.substring(toRemove.end, fieldText.length());
			contacts.remove(nameKey);
			int start;
			// recompute the positions of the remaining tokens
			for(ReplacementToken current : contacts.values()) {
				start = fieldText.indexOf("," + current.text);
				if(start == -1) {
					start = fieldText.indexOf(current.text);
				} else {
					start++;
				}
				current.start = start;
				current.end = current.start + current.text.length();
			}
			if(loadingAvatarKeys.contains(subtitle)) {
				loadingAvatarKeys.remove(subtitle);
			}
			// The plain text is set first; rebuildSearchText then replaces it with the styled
			// tokens.
			searchField.setText(fieldText);
			this.rebuildSearchText();
		}
	}
	/**
	 * Empties the field, the token map, both selection lists and the pending avatar keys, then
	 * redraws the list and recomputes the continue state, which with nothing selected hides the
	 * arrow.
	 */
	public void clearAll() {
		searchField.setText("");
		this.contacts.clear();
		this.selectedNames.clear();
		this.selectedNumbers.clear();
		this.loadingAvatarKeys.clear();
		tokenAdapter.notifyDataSetChanged();
		this.updateContinueState();
	}
	/**
	 * Inserts the name plus a comma through the field's replaceText, then copies the contact
	 * details onto the token keyed by name, if present; TokenReplaceCallback keys "Ann," as "Ann",
	 * matching name.
	 */
	final void updateToken(String name, String formattedPhoneNumber, String cordKey, String photoUrl, int itemId) {
		String replacement = name + ",";
		searchField.replaceText(replacement);
		if(contacts.containsKey(name)) {
			contacts.get(name).name = name;
			contacts.get(name).address = formattedPhoneNumber;
			contacts.get(name).detail = cordKey;
			contacts.get(name).subtitle = photoUrl;
			contacts.get(name).count = itemId;
		}
		this.rebuildSearchText();
	}
	private void loadAvatar(ReplacementToken contact) {
		// detail is both the cache key and the in-flight key; subtitle holds the photo URL.
		if(!loadingAvatarKeys.contains(contact.detail)) {
			// use the cached image if there is one, otherwise request it
			com.android.volley.Cache.Entry avatar = CordApplication.getCacheEntry(contact.detail);
			// A cached entry is decoded on the thread pool by the circle loader, and
			// AvatarLoadCallback applies the result.
			if (avatar != null) {
				AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> loader = BitmapUtils.newCircleLoader(new AvatarLoadCallback(this, contact));
				loadingAvatarKeys.add(contact.detail);
				loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{avatar});
			} else if(!TextUtils.isEmpty(contact.subtitle)) {
				ImageRequest request = new ImageRequest(contact.subtitle, contact.detail, new ImageLoadListener(this, contact), new ImageErrorListener(this));
				loadingAvatarKeys.add(contact.detail);
				CordApplication.getRequestQueue().add(request);
			}
		}
	}
	/**
	 * Returns the first token whose span contains [start, start + length) and whose key end lies
	 * past the range end, writing its insertion index into id; null if none matches. E.g. key
	 * "Bob" at [4, 8): (5, 1) matches because 6 <= 8, 5 >= 4 and 6 < 7, while (6, 1) fails because
	 * 7 is not below 7.
	 */
	final Map.Entry<String, ReplacementToken> tokenAt(int start, int length) {
		int index = 0;
		for(Map.Entry<String, ReplacementToken> current : contacts.entrySet()) {
			if(((start + length) <= current.getValue().end) && (start >= current.getValue().start) && ((start + length) < current.getKey().length() + current.getValue().start)) {
				current.getValue().id = index;
				return current;
			}
			index++;
		}
		return null;
	}

	/* Keyboard */

	public void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
	}

	/**
	 * CursorAdapter.swapCursor returns the old cursor without closing it, so the cursor is closed
	 * here before the adapter is emptied.
	 */
	public void releaseCursor() {
		if(tokenAdapter.getCursor() != null) {
			tokenAdapter.getCursor().close();
		}
		this.swapCursor(null);
	}

	/**
	 * If the adapter throws IllegalStateException on the swap, it falls back to no cursor, so the
	 * list shows no rows instead of the exception propagating.
	 */
	public void swapCursor(Cursor c) {
		try {
			tokenAdapter.swapCursor(c);
		} catch (IllegalStateException ex) {
			tokenAdapter.swapCursor(null);
		}
	}

	public void showNextButton() {
		animateNextButton(175);
	}

	/**
	 * Moves the button toward translation 0 from its current position. A run toward -height is
	 * only cancelled, and no new run starts in this call; if a run toward 0 is already active,
	 * nothing happens.
	 */
	public void animateNextButton(int duration) {
		if(isAnimating && animationDirection == 1) {
			animator.cancel();
		} else if(!isAnimating) {
			animator = ValueAnimator.ofFloat(nextButton.getTranslationY(), 0);
			animator.setDuration(duration);
			animator.addListener(new SlideOutStartListener(this));
			animator.addUpdateListener(new SlideOutUpdateListener2(this));
			animator.start();
		}
	}
	/**
	 * Mirror of animateNextButton toward -height with a fixed 175 ms: it cancels a run toward 0,
	 * does nothing while already moving up, and otherwise starts from the current translation.
	 */
	public void hideNextButton() {
		if(isAnimating && animationDirection == -1) {
			animator.cancel();
		} else if(!isAnimating) {
			animator = ValueAnimator.ofFloat(nextButton.getTranslationY(), -nextButton.getHeight());
			animator.setDuration(175);
			animator.addListener(new SlideInStartListener(this));
			animator.addUpdateListener(new SlideInUpdateListener2(this));
			animator.start();
		}
	}

	/**
	 * Shows the skip label again after the slide and requests layout, so onLayout places the label
	 * for the new navPosition.
	 */
	final void onAnimationFinished() {
		skipLabel.setVisibility(View.VISIBLE);
		this.requestLayout();
	}

	public void setUserColor(int color) {
		this.getNavBar().setUserColor(color);
		skipLabel.setTextColor(BitmapUtils.darkenColor(color));
		nextButton.setButtonColor(color);
		headerView.setUserColor(color);
		topSpacer.setBackgroundColor(color);
	}

	public void bindNextButton() {
		ContinueClickListener continueClick = new ContinueClickListener(this);
		nextButton.setOnClickListener(continueClick);
		this.getNavBar().setRightArrowButtonOnClickListener(continueClick);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int itemHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		// Set before super.onMeasure so the label wraps within 80% of the width, e.g. 864 px of
		// 1080.
		headerLabel.setMaxWidth((int)(itemWidth * .8f));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setOffscreenTranslationX(int translation) {
		// Applies the translation at once only while off screen and while the stored value is
		// still -1; otherwise it just records the value.
		if(!isOnscreenHorizontal && offscreenTranslationX == -1) {
			this.setTranslationX(translation);
		}
		offscreenTranslationX = translation;
	}

	@Override
	public void setOffscreenTranslationY(int translation) {
		// Same rule as setOffscreenTranslationX, for the vertical offset.
		if(!isOnscreenHorizontal && offscreenTranslationY == -1) {
			this.setTranslationY(translation);
		}
		offscreenTranslationY = translation;
	}

	/**
	 * Stacks children top to bottom: nav bar, a top spacer 1.25 circle units tall, the search
	 * field, then the list and overlay from one circle unit below the spacer down to bottom. The
	 * header label is centered horizontally at 0.8 circle units from the top.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		this.getNavBar().layout(left, top, right, top + getNavBar().getMeasuredHeight());
		this.getWindowVisibleDisplayFrame(visibleFrame);

		int offsetWidth = this.getWidth() / 32;

		int spacerSize = 0;
		// A GONE nav bar takes no height, and a GONE spacer likewise collapses to zero below, so
		// everything moves up.
		if(getNavBar().getVisibility() != View.GONE) {
			spacerSize = this.getNavBar().getMeasuredHeight();
		}

		int topSpacerSize =((int)(ViewDimens.getCircleUnitWidth() * 1.25f));
		if(this.topSpacer.getVisibility() == View.GONE) {
			topSpacerSize = 0;
		}

		int spacerLeft = 0;
		int spacerTop = spacerSize;
		int spacerRight = this.getWidth();
		int spacerBottom = spacerTop + topSpacerSize;
		topSpacer.layout(spacerLeft, spacerTop, spacerRight, spacerBottom);

		int diff = (this.getWidth()  - this.headerLabel.getMeasuredWidth()) / 2;
		int headerTop = (int)(ViewDimens.getCircleUnitWidth() * .8f);
		headerLabel.layout(diff, headerTop, diff + headerLabel.getMeasuredWidth(), headerTop + headerLabel.getMeasuredHeight());

		this.layoutShadowBetween(spacerBottom, this.getWidth());

		int searchLeft = offsetWidth;
		// Centers the field in a band one circle unit tall below the spacer, nudged down by 1/14
		// of a unit: unit 140 and field height 100 give 20 + 10 = 30 px below the spacer.
		int difference = (this.getCircleUnitWidth() - searchField.getMeasuredHeight());
		difference = (difference / 2) + (this.getCircleUnitWidth() / 14);
		int searchTop = difference + spacerBottom;
		int searchBottom = searchTop + searchField.getMeasuredHeight();
		int searchRight = this.getWidth() - offsetWidth;
		searchField.layout(searchLeft, searchTop, searchRight, searchBottom);

		int listTop = spacerSize + topSpacerSize + ViewDimens.getCircleUnitWidth();
		int listLeft = 0;
		int listBottom = bottom;
		int listRight = this.getWidth();
		listView.layout(listLeft, listTop, listRight , listBottom);

		// The button is placed starting at bottom; a negative translation raises it, and
		// translation 0 leaves it here.
		int nextTop = bottom;
		int nextRight = left + nextButton.getMeasuredWidth();
		int nextBottom = bottom + nextButton.getMeasuredHeight();
		nextButton.layout(left, nextTop, nextRight, nextBottom);

		int overTop = topSpacerSize + spacerSize + ViewDimens.getCircleUnitWidth();
		int overLeft = 0;
		int overBottom = bottom;
		int overRight = this.getWidth();
		overlay.layout(overLeft, overTop, overRight , overBottom);

		// Vertically centered in the nav bar, 1/16 of the width in from the right edge when
		// navPosition is 0 and from the left edge when it is 1.
		int skipTop = (spacerSize - skipLabel.getMeasuredHeight()) / 2;
		int skipRight = this.getWidth() - (this.getWidth() / 16);
		int skipLeft = skipRight - skipLabel.getMeasuredWidth();

		if(navPosition == 1) {
			skipLeft = this.getWidth() / 16;
		} else if(navPosition == 0) {
			skipLeft = skipRight - skipLabel.getMeasuredWidth();
		}
		int skipBottom = skipTop + skipLabel.getMeasuredHeight();

		skipLabel.layout(skipLeft, skipTop, skipLeft + skipLabel.getMeasuredWidth(), skipBottom);
	}

	/**
	 * Draws a one-pixel line on the row just above where the list starts, e.g. nav bar 150 and
	 * circle unit 140 give 150 + 175 + 140 - 1 = 464.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showDivider) {
			int topOffset = ((int)(ViewDimens.getCircleUnitWidth() * 1.25f));
			int spacerSize = this.getNavBar().getMeasuredHeight();
			if(this.topSpacer.getVisibility() == View.GONE) {
				topOffset = 0;
				spacerSize = 0;
			}
			int y = spacerSize + topOffset + ViewDimens.getCircleUnitWidth() - 1;
			canvas.drawLine(0, y, this.getWidth(), y, dividerPaint);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with removal on detach, so contact events reach the view only while it is
		// attached.
		contactsController.addObserver(contactsListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		contactsController.removeObserver(contactsListener);
	}


}
