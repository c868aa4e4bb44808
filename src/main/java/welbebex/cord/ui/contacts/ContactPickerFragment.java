/*
 * Shows the contact sheet: a list of contacts with a recent-contacts header row, a recipient input
 * that turns each chosen recipient into a chip, a send button and a filter fan. The view runs in
 * one of two modes, chosen by setSendMode. Send mode picks recipients for a message. Default mode
 * browses contacts. Every selection path edits the shared selectedIds, phoneRecipients and tokens
 * collections, then refreshes both adapters and calls updateSearchState. A pull-down drag moves
 * the list and can expand the filter fan. Listeners are registered on attach; on detach they are
 * removed and the cursors are closed.
 */
package welbebex.cord.ui.contacts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.contacts2.ContactCursorAdapter;
import welbebex.cord.contacts2.ContactsCallbacksListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.onboarding.OnboardingStateListener;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.ButtonState;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ConversationCallbacks;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.FilterFanView;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.ScrollAwareListView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.util2.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out its children by hand in onLayout. Its controllers are looked up by name from
 * CordApplication when the view is built, so they are available to every callback.
 */
public class ContactPickerFragment extends NavBarContainer implements ConversationCallbacks {

	/**
	 * 	UI components
	 */
	ScrollAwareListView contactList;
	/**
	 * Adapter behind contactList. Both adapters get the same selectedIds and phoneRecipients
	 * lists, so a selection shows in both. Those lists are declared further down, but field
	 * initializers run before the constructor body, so both are non-null when passed here.
	 */
	ContactCursorAdapter contactAdapter;
	/**
	 * Adapter behind the recipient input's dropdown. Its filter runs
	 * contactsController.searchContacts on the typed text.
	 */
	welbebex.cord.ui.contacts.ContactCursorAdapter searchAdapter;
	ResultListener selectionCallback;
	ResultListener everyoneCallback;
	/**
	 * Re-runs the active query. With no pending query it requeries the contact list's cursor.
	 * Otherwise it closes the search cursor and replaces it with a fresh search.
	 */
	CursorHandler cursorHandler;
	ResultListener singleSelectCallback;
	private ResultListener toggleCallback;
	private ResultListener searchRemoveCallback;
	ContactListView contactListView;
	private SpacerView spacerView;
	FaceView faceView;
	RecipientAutoCompleteView recipientInput;
	ActionButton sendButton;
	private ActionButton addFriendsButton;
	ImageView filterButton;
	FilterFanView filterFan;
	View scrimView;

	
	/**
	 *  drawing tools 
	 */
	private Paint fillPaint;
	private Paint tokenCirclePaint;
	private Paint tokenTextPaint;
	Paint linePaint;
	private float touchSlop;
	
	/**
	 * ivars
	 */
	SyncMessage previewMessage;
	/**
	 * Touch tracking. downX and downY hold the ACTION_DOWN point, while lastX and lastY hold the
	 * latest event, so moves can be measured both in total and step by step.
	 */
	private float lastX;
	private float downX;
	private float lastY;
	private float downY;
	/**
	 * Current downward translation of contactList, kept between 0 and two circle units while
	 * dragging.
	 */
	float dragOffset;
	float baseOffset;
	/**
	 * lineStart and lineBottom are the ends of the vertical drag line drawn in onDraw. The line is
	 * drawn only while lineBottom is greater than lineStart.
	 */
	float lineBottom;
	float lineStart;
	
	/**
	 * snapAnimator eases dragOffset back to 0. expandAnimator runs at most once per expandStarted
	 * cycle.
	 */
	ValueAnimator snapAnimator;
	ValueAnimator expandAnimator;

	/**
	 * callbacks
	 */
	ResultListener sendCallback;
	ResultListener cancelCallback;
	private ResultListener deleteContactCallback;
	private ResultListener shareAsSmsCallback;
	private ResultListener addContactCallback;
	private ResultListener addContactInBroadcastCallback;
	private ResultListener shareWeblinkCallback;
	private ResultListener backCallback;
	private ResultListener onCloseCallback;

	private List<UserData> mostRecentUsers;

	
	/**
	 * controllers
	 */
	DialerPadManager dialerPadController;
	ContactsManager contactsController;
	private UploadManager groupsController;
	private ColorPickerModel colorController;
	private CurrentUserController currentUserController;
	private ChannelManager channelDataController;
	OnboardingStateNotifier onboardingController;
	AudioPlayerController audioPlayerController;
	
	/**
	 * sendCursor feeds the list in send mode and defaultCursor feeds it in default mode.
	 * setCursors replaces them and clearCursors closes them.
	 */
	private Cursor sendCursor;
	private Cursor defaultCursor;
		
	/**
	 * ui state
	 */
	boolean sendMode = false; 
	/**
	 * Colour given by setUserColor. While it is still 0, the plus button refreshes the sheet
	 * before opening the contact menu.
	 */
	private int currentColor = 0; 
	
	/**
	 * recipient token state
	 */
	LinkedHashMap<String,ReplacementToken> tokens = new LinkedHashMap<String,ReplacementToken>();
	
	private Rect windowFrame = new Rect();
	boolean editSuppressed = false;
	/**
	 * A non-empty value makes cursorHandler run a search instead of requerying the contact list.
	 */
	String pendingQuery = null;
	
	/**
	 * detail values of tokens whose avatar load is in flight. loadAvatar checks this list so the
	 * same load is not started twice.
	 */
	ArrayList<String> loadingAvatarIds = new ArrayList<String>(); 
	
	/**
	 * bottomDirection is -1 for the slide toward minus the send button's height (hideActionBar)
	 * and 1 for the slide back to 0 (animateActionBar). bottomAnimating is true from an
	 * animation's start to its end.
	 */
	private ValueAnimator bottomAnimator;
	boolean bottomAnimating = false;
	int bottomDirection = 0;
	/**
	 * whether we have two pages and are specifically on the second one. 
	 */
	static int PAGE_MAIN = 0;
	static int PAGE_SEARCH = 1;
	/**
	 * if we have two pages: 
	 * PAGE_MAIN or PAGE_SEARCH
	 */
	int pageMode = PAGE_MAIN;
		
	/**
	 * Top edge of contactList and the scrim. onLayout recomputes it, and focus, text and animation
	 * handlers also overwrite it.
	 */
	private int contentTop = 0;
	
	/**
	 * FilterFan
	 */
	boolean fanFullScreen = false;
	
	/**
	 * flags. 
	 */
	ArrayList<UserData> selectedUsers = new ArrayList<UserData>();
	boolean snapping = false;
	boolean expandStarted = false;
	boolean forwardMode = false; 
	private boolean recipientSelect = false;
	
	/**
	 * In recipient-select mode the detail tap no longer opens the fan, and the add action prefers
	 * the broadcast add callback.
	 */
	public void setIsRecipientSelect(boolean recipientSelect) {
		this.recipientSelect = recipientSelect;
		
		if(recipientSelect){
			setBackgroundColor(getResources().getColor(R.color.window_bg_color));
		}
	}
	
	public ContactPickerFragment(Context context) {
		this(context,null);
	}

	public ContactPickerFragment(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@SuppressWarnings("deprecation")
	public ContactPickerFragment(final Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
		setFocusableInTouchMode(true);

		dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
		contactsController = (ContactsManager) CordApplication.getController("contactsController");
		groupsController = (UploadManager) CordApplication.getController("groupsController");
		colorController = (ColorPickerModel) CordApplication.getController("colorController");
		currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
		channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
		onboardingController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
		audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");

		
		NavBar navBar = getNavBar();
		setNavbarType(1);

		contactList = new ScrollAwareListView(context);
		contactList.setDivider(new ColorDrawable(Color.WHITE));
		contactList.setDividerHeight(1); 
		FontUtils.matchParent(contactList);

		// Starting content top: 2.275 circle units on a phone, one unit on a tablet. For example,
		// with a 100 px unit that is 227 px.
		contentTop = (int) (ViewDimens.getCircleUnitWidth() * 2.275f);
		if(CordApplication.isTablet){
			navBar.setTranslationY(-navBar.getHeight());
			contentTop = ViewDimens.getCircleUnitWidth();
		}
				
		if(CordApplication.isTablet){
			setBackgroundColor(getResources().getColor(R.color.window_bg_color));
		}
		
		contactAdapter = new ContactCursorAdapter(context, null, 0, selectedIds, phoneRecipients);
		searchAdapter = new welbebex.cord.ui.contacts.ContactCursorAdapter(context, null, 0, selectedIds, phoneRecipients);
		// runQuery refreshes through cursorHandler first. It then returns a search cursor for the
		// typed text, or null when the constraint is null.
		searchAdapter.setFilterQueryProvider(new FilterQueryProvider() {		
			@Override
			public Cursor runQuery(CharSequence str) {
				cursorHandler.onCordKey("ignore");

				if (str != null) {
					Cursor cur = contactsController.searchContacts(str.toString(), true);
					return cur;
				}
				return null;				
			}
		});
		
		// Toggles one id in selectedIds. On a tablet, adding hides the action bar while on the
		// main page, and removing shows it while on the search page. The adapters and the header
		// row are then refreshed, the keyboard is hidden, and updateSearchState recomputes the
		// filter button and arrow.
		selectionCallback = new ResultListener() {
			@Override
			public void onDetails(String id, String name, String email, String phone, int color) {
				onString(id);
			}

			public void onString(String id) {
				if (selectedIds.contains(id)) {
					selectedIds.remove(id);
					contactList.forceUnpressView();
					
					if(CordApplication.isTablet && pageMode == PAGE_SEARCH){
						showActionBarNow();
					}
				} else {
					if(CordApplication.isTablet && pageMode == PAGE_MAIN){
						hideActionBar();
					}
					
					selectedIds.add(id);
					contactList.forceUnpressView();
				}
				
				contactAdapter.notifyDataSetChanged();
				contactListView.setContactSelected(id, selectedIds.contains(id));
				searchAdapter.notifyDataSetChanged();			
				hideKeyboard(recipientInput);
				updateSearchState();
			}
		};
		
		// Same as a list toggle, for a user picked elsewhere (notifyUserSelected).
		searchRemoveCallback = new ResultListener() {
			@Override
			public void onString(String arg) {
				selectionCallback.onString(arg);
			}
		};
		
		// Detail taps open the filter fan, except in recipient-select mode where they do nothing.
		everyoneCallback = new ResultListener(){

			@Override
			public void onDetails(String id, String name, String email, String phone, int color) {
				onString(id);
			}

			@Override
			public void onString(String arg0) {
				if(recipientSelect){
					return;
				}
				filterFan.expandFan();
				
			}
			
		};
		
		// Used both by the search filter and by onQueryTextReplaced. Closing the previous search
		// cursor before swapping in a new one keeps old search cursors from staying open.
		cursorHandler = new CursorHandler() {
			public void onCordKey(String id) {
				if (TextUtils.isEmpty(pendingQuery)) {
					Cursor cur = contactAdapter.getCursor();

					if (cur != null && !cur.isClosed()) {
						cur.requery();
					}
					return;
				}

				Cursor cur = searchAdapter.getCursor();
				if (cur != null && !cur.isClosed()) {
					cur.close();
				}

				cur = contactsController.searchContacts(pendingQuery, true);
				searchAdapter.swapCursor(cur);
			}
		};
		
		// Refreshes first if no colour has been applied yet, then opens the contact menu.
		getNavBar().setPlusButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentColor == 0) {
					refresh();
				}

				channelDataController.onContactMenuSelected();
			}
		});
		
		// Replaces the whole selection with this one id. The first non-null contact record found
		// wins. If none is found, the id is treated as a raw recipient: commas are stripped from
		// its display name because a comma separates tokens in the input, and it goes into
		// phoneRecipients. A contact's chip takes its colour; a raw recipient's the current colour.
		singleSelectCallback = new ResultListener() {
			public void onString(String id) {
				boolean isContact = false;
				selectedIds.clear();
				phoneRecipients.clear();
				recipientInput.setText("");
				tokens.clear();

				Iterable<UserData> contact = contactsController.findContactsById(id);
				UserData contactRecord = null;

				Iterator<UserData> iterator = contact.iterator();
				while (iterator.hasNext()) {
					contactRecord = iterator.next();

					if (contactRecord != null) {
						isContact = true;
						selectedIds.add(contactRecord.getCordKey());

						// The chip colour comes from BitmapUtils.parseColor applied to the
						// record's getProfileUrl value.
						int color = BitmapUtils.parseColor(contactRecord.getProfileUrl());

						updateToken(contactRecord.getCordKey(), contactRecord.getPreferredName(), contactRecord.getPhone(),
								contactRecord.getAvatarUrl(), color);
						break;
					}
				}

				if (!isContact) {
					String displayName = id.replaceAll(",", "");
					updateToken(displayName, displayName, id, null, currentColor);
					phoneRecipients.add(id);
				}
				// A single selection always leaves one recipient, so the filter button is hidden
				// and the send button shown.
				filterButton.setVisibility(View.GONE );

				sendButton.setVisibility(View.VISIBLE);
				contactListView.setContactSelected(id, true);
				searchAdapter.notifyDataSetChanged();
				contactAdapter.notifyDataSetChanged();
				if(CordApplication.isTablet && pageMode == PAGE_MAIN){
					hideActionBar();
				}
				invalidate();
			}
		};
		
		// Header-row taps. The test for removal is positional: findEntryAt is asked whether any
		// chip spans offsets 0 through id.length(). On a match the input is cleared and the id
		// leaves tokens, selectedIds and phoneRecipients. Otherwise the id becomes the single
		// selection.
		toggleCallback = new ResultListener() {
			@Override
			public void onDetails(String id, String name, String email, String phone, int color) {
				onString(id);
			}

			public void onString(String id) {
				if (findEntryAt(0, id.length()) != null) {
					recipientInput.setText("");
					tokens.remove(id);
					selectedIds.remove(id);
					phoneRecipients.remove(id);
				} else {
					singleSelectCallback.onString(id);
				}

				contactAdapter.notifyDataSetChanged();
				contactListView.setContactSelected(id, selectedIds.contains(id));
				searchAdapter.notifyDataSetChanged();			
				hideKeyboard(recipientInput);
				updateSearchState();
			}
		};
		
		// List row taps toggle selection and detail taps go to everyoneCallback.
		contactAdapter.setItemClickCallback(selectionCallback);
		contactAdapter.setDetailCallback(everyoneCallback);
		
		// The header row holds recent contacts. It is added as a non-selectable header, so the
		// list's own selection never lands on it.
		contactListView = new ContactListView(context);
		contactListView.setOnItemClickCallback(toggleCallback);

		
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewDimens.getFilterBarOffset());

		contactListView.setLayoutParams(params);
		contactList.addHeaderView(contactListView, null, false);

		// Footer spacer of 1.5 circle units, so the last rows can scroll clear of the bottom
		// buttons. setSendMode shrinks it to 0.
		spacerView = new SpacerView(context);
		spacerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ViewDimens.getCircleUnitWidth()*3/2));
		contactList.addFooterView(spacerView, null, false);
		
		// The broadcast add callback wins only in recipient-select mode and when it is set.
		// Otherwise the plain add callback runs if it is set, and if neither applies nothing
		// happens.
		contactAdapter.setAddCallback(new ResultListener() {
			@Override
			public void onDetails(String id, String name, String email, String phone, int color) {
				onString(id);
			}

			@Override
			public void onString(String arg) {
				if(addContactInBroadcastCallback != null && recipientSelect){
					addContactInBroadcastCallback.onString(arg);
				}
				else if(addContactCallback != null){
					addContactCallback.onString(arg);
				}
				
			}
		});
		
		// Add-more only hides the action bar, and only from the main page.
		contactAdapter.setAddMoreCallback(new ResultListener() {		
			@Override
			public void onDetails(String id, String name, String email, String phone, int color) {
				onString(id);
			}

			@Override
			public void onString(String arg0) {
				if(pageMode == PAGE_MAIN){
					hideActionBar();
				}
			}
		});

		contactList.setAdapter(contactAdapter);

		faceView = new FaceView(context);
		faceView.setAllowPlayback(true);
		faceView.setPreviewFace(true);
		
		recipientInput = new RecipientAutoCompleteView(context);
		recipientInput.setSingleLine();
		
		// Search icon tinted with the fields colour and shown at the input's start, with 20
		// spacing units of padding.
		Bitmap bitmap = BitmapUtils.decodeResourceTinted(getResources(), R.drawable.search, R.color.fields);
		BitmapDrawable drawable = new BitmapDrawable(getResources(),bitmap);
		recipientInput.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		recipientInput.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_spacing) * 20);
		recipientInput.setTextAppearance(context, R.style.MediumText);
		FontUtils.setEditBackground(recipientInput,context);
		recipientInput.setHint(R.string.send_message_to_action);
		recipientInput.setHintTextColor(getResources().getColor(R.color.fields));
		recipientInput.setAdapter(searchAdapter);
		RecipientTokenizer tokenizer = new RecipientTokenizer();
		// An empty query restores the chips and drops the pending query. A non-empty one closes
		// and detaches the old search cursor before cursorHandler runs a new search.
		// The input reports each committed token through onUiItem: TokenAddedCallback stores it in
		// tokens, then the layout is reset as for a comma. onQueryTextReplaced has no caller.
		recipientInput.setReplaceTextCallback(new TokenAddedCallback(this) {
			@Override
			public void onUiItem(ReplacementToken replacementToken) {
				super.onUiItem(replacementToken);
				onCommaReplaced(replacementToken == null ? null : replacementToken.text);
			}

			public void onQueryTextReplaced(String query) {	
				if (TextUtils.isEmpty(query)) {
					pendingQuery = null;

					renderTokens();

					contentTop = 0;
					setNavbarType(1);
					return;
				}

				pendingQuery = query;
				Cursor cur = searchAdapter.getCursor();

				if (cur != null && !cur.isClosed()) {
					cur.close();
					searchAdapter.swapCursor(null);
				}
				
				cursorHandler.onCordKey("ignore");

				contentTop = 0;
				setNavbarType(1);
			}
			
			public void onCommaReplaced(String query) {
				contentTop = (int) (CordApplication.isTablet ? ViewDimens.getCircleUnitWidth() : ViewDimens.getCircleUnitWidth() * 2.275f);
				
				if(CordApplication.isTablet && pageMode == PAGE_SEARCH){
					showActionBarNow();
				}
			}
		});
		recipientInput.setTokenizer(tokenizer);
		// Dropdown taps toggle the tapped contact. Views that are not ContactListItem rows are
		// ignored.
		recipientInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view instanceof ContactListItem) {
					toggleCallback.onString(((ContactListItem) view).getUserId());
				}
			}
		});
		recipientInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable e) {
				// Drops the content top after any edit; onLayout computes its own value on the
				// next pass.
				contentTop = 0;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Keeps a chip whole while the user deletes. If the changed range lies inside a chip,
			// the cursor jumps to the end of the text. A change that begins after the chip's start
			// is left alone; otherwise the chip and its pending avatar load are dropped through
			// removeToken.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Map.Entry<String, ReplacementToken> replacement = findEntryAt(start, before);

				String tokenString = "";
				if (replacement != null) {
					tokenString = replacement.getKey();
					recipientInput.setSelection(s.length());
					if(start > replacement.getValue().start){
						
						return; //prevent re-entrant pain
					}
					removeToken(tokenString, replacement.getValue().detail);
				}
				
			}
		});

		FontUtils.wrapContent(recipientInput);
		// Gaining focus on the main page hides the action bar. Losing it on the main page restores
		// the content top (one unit on a tablet, where the keyboard is also hidden, and 2.275
		// units on a phone). On a tablet's search page, losing focus shows the bar.
		recipientInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(pageMode == PAGE_MAIN){
						if(CordApplication.isTablet){
							hideActionBar();
						} else {
							hideActionBar();
						}
					}
				} else {
					if(pageMode == PAGE_MAIN){
						if(CordApplication.isTablet){
							contentTop = ViewDimens.getCircleUnitWidth();
							hideKeyboard(recipientInput);
						} else {
							contentTop = (int) (ViewDimens.getCircleUnitWidth() * 2.275f);
						}						
					}
					else if(CordApplication.isTablet && pageMode == PAGE_SEARCH){
						showActionBarNow();
					}
				}
			}
		});

		// Its click listener and colour are set in setUserColor.
		sendButton = new ActionButton(context);
		sendButton.setHasHorizontalShadowAtTop(true);
		sendButton.setTextAndColor(getResources().getString(R.string.send_message_action), Color.WHITE);
		
		addFriendsButton = new ActionButton(context);
		addFriendsButton.setHasHorizontalShadowAtTop(true);
		addFriendsButton.setTextAndColor(getResources().getString(R.string.label_add_friends_or_groups), Color.WHITE);
		addFriendsButton.setButtonColor(currentUserController.getUserColor());
		addFriendsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channelDataController.onContactMenuSelected();
			}
		});		
		
		addView(contactList);
		addView(recipientInput);

		// Tinted with a darkened user colour and hidden until updateSearchState or setSendMode
		// shows it. It is attached only on phones.
		filterButton = new ImageView(context);
		final int color = BitmapUtils.darkenColor(currentUserController.getUserColor());
		Bitmap filterTinted = BitmapUtils.decodeResourceTintedColor(getResources(),
				R.drawable.filters, color);
		filterButton.setImageBitmap(filterTinted);
		filterButton.setScaleType(ImageView.ScaleType.CENTER);
		filterButton.setVisibility(View.GONE);
		FontUtils.fillScreen(filterButton);
		
		if(!CordApplication.isTablet){
			addView(filterButton);	
		}
		filterButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				channelDataController.onContactMenuSelected();
			}
		});
		
		filterFan = new FilterFanView(context);
		filterFan.setVisibility(View.GONE);

		// While an onboarding update is pending, the fan opens straight away in contact-sheet mode
		// and the action bar is hidden.
		if(onboardingController.getPendingUpdate()){
			filterFan.setInContactSheet(true);
			filterFan.setFilterMode(false);
			hideActionBar();
			filterFan.setVisibility(View.VISIBLE);
		}
		
		// Covers the area from contentTop down. A tap on it only dismisses the keyboard when the
		// input has focus.
		scrimView = new View(context);
		scrimView.setBackgroundColor(getResources().getColor(R.color.dark_text_on_color_grey));
		scrimView.setVisibility(View.INVISIBLE);
		scrimView.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (recipientInput.hasFocus()) {
					hideKeyboard(recipientInput);
				}
			}
		});
		addView(scrimView);

		// On a tablet these views are created but not attached. Methods that touch them still
		// work, but they draw nothing here.
		if(!CordApplication.isTablet){
			setUpNavBar();	
			addView(filterFan);
			addView(sendButton);
			addView(faceView);
			addView(addFriendsButton);
		}

		// fillPaint draws the white horizontal divider in onDraw.
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(Color.WHITE);

		
		// Its colour is reset for each chip from the token's count field.
		tokenCirclePaint = new Paint();
		tokenCirclePaint.setAntiAlias(true);
		
		tokenTextPaint = new Paint();
		tokenTextPaint.setAntiAlias(true);
		tokenTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		// Chip initials are drawn at 0.2 circle units, bold, white and centred on x.
		tokenTextPaint.setTextSize(ViewDimens.getCircleUnitWidth() * 0.20f);
		tokenTextPaint.setTextAlign(Paint.Align.CENTER);
		tokenTextPaint.setColor(Color.WHITE);
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		
		// Scaled touch slop: the distance a move must exceed before it counts as a drag.
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		
		// Starts at five circle units so no drag line shows until a drag pulls lineStart up and
		// lineBottom down past it.
		lineStart = ViewDimens.getCircleUnitWidth() *5;

		float density = getResources().getDisplayMetrics().density;
		// Drag line is 2 dp wide.
		linePaint.setStrokeWidth(density * 2);
		// A ViewGroup skips onDraw by default, so this is needed for the divider and drag line to
		// appear.
		setWillNotDraw(false);

		// Blank ids are ignored. Any other id, such as the share-as-link row's, becomes the only
		// chip, in the current colour. refreshCallback is still told about the id.
		shareWeblinkCallback = new ResultListener() {

			@Override
			public void onDetails(String id, String name, String email, String phone, int color) {
				onString(id);
			}

			@Override
			public void onString(String arg) {
					
				if(arg.length() == 0){
					return;
				}
				
				selectedIds.clear();
				phoneRecipients.clear();
				tokens.clear();
				recipientInput.setText("");

				String displayName = arg.replaceAll(",", "");
				updateToken(displayName, displayName, arg, null, currentColor);
				
				if(refreshCallback != null){
					refreshCallback.onString(arg);
				}
			}
			
		};
	}

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		registerListeners();
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		unregisterListeners();
	}
	
	/**
	 * Makes the list and input visible and resets main button 2 on the dialer pad to visible with
	 * every other flag cleared. It then clears the contacts sync state.
	 */
	public void showContacts() {
		showInputViews();

		ButtonState kk1 = dialerPadController.getMainButton(2);
		kk1.visible = true;
		kk1.selected = false;
		kk1.pressed = false;
		kk1.expanded = false;
		kk1.highlighted = false;

		contactsController.clearSyncState();
	}

	/**
	 * Takes the gesture from the children for a downward vertical move once the list allows
	 * interception. The move must be past touchSlop and larger than the horizontal move, and
	 * interception also happens whenever the list is already translated. For example, with a slop
	 * of 16, a move of dy 20 and dx 5 is intercepted while dy -20 is not. Send mode keeps the
	 * default handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {		
		if(!CordApplication.isTablet){
			// baseOffset is recomputed on each event: two units plus 1.5 status insets on a phone,
			// one unit on a tablet. onTouchEvent uses 1.25 units on a tablet.
			baseOffset = ViewDimens.getCircleUnitWidth()*2 + (ViewDimens.getStatusBarInset() * 1.5f);
		} else {
			baseOffset = ViewDimens.getCircleUnitWidth();
		}
		
		if (sendMode) {
			return super.onInterceptTouchEvent(ev);
		}

		boolean result = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (snapping) {
				snapAnimator.cancel();
			}

			downY = ev.getY();
			lastY = downY;

			downX = ev.getX();
			lastX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			float dx = ev.getX() - downX;
			lastX = ev.getX();
			lastY = ev.getY();

			if (contactList.canIntercept()) {
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
					if (dy > 0) {
						result = true;
					}		
				}
			}
			if (contactList.getTranslationY() != 0) {
				result = true;
			}
			
			break;
		case MotionEvent.ACTION_UP:
		// Any release or cancel returns the list to its resting position.
		case MotionEvent.ACTION_CANCEL:
			snapBack();
			break;
		}

		return result ? result : super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		if(!CordApplication.isTablet){
			baseOffset = ViewDimens.getCircleUnitWidth()*2 + (ViewDimens.getStatusBarInset() * 1.5f);
		} else {
			baseOffset = ViewDimens.getCircleUnitWidth() * 1.25f;
		}
		if (sendMode) {
			return super.onTouchEvent(event);
		}

		boolean result = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (snapping) {
				snapAnimator.cancel();
			}

			downY = event.getY();
			lastY = downY;

			downX = event.getX();
			lastX = downX;
			// Claiming ACTION_DOWN is what makes the following move events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// dy is the step since the last event and decides the new offset. dTotal is the
			// distance since the down event and is only checked against touchSlop.
			float dy = event.getY() - lastY;
			float dTotal = event.getY() - downY;
			lastX = event.getX();
			lastY = event.getY();
			
			if(!contactList.canIntercept()){
				break;
			}
			
			if (Math.abs(dTotal) > touchSlop) {

				// The offset moves toward dragOffset + dy, clamped to 0 through two circle units,
				// with a 0.6 factor. For example, with a 100 px unit, an offset of 190 and a dy of
				// 30, the target is clamped to 200.
				setContentOffset(dragOffset = MathUtils.lerp(dragOffset, Math.max(0, Math.min(ViewDimens.getCircleUnitWidth() * 2, dragOffset + dy)), 0.6f));
				// Passing one circle unit starts the one-shot expand. Before that, lineStart eases
				// toward baseOffset so the drag line grows from the top.
				if (!expandStarted && dragOffset > ViewDimens.getCircleUnitWidth()) {
					animateToExpanded();
				} else if (!expandStarted) {
					lineStart = MathUtils.lerp(lineStart, baseOffset, 0.6f);
				}
				
				if(!CordApplication.isTablet){
					lineBottom = baseOffset+dragOffset-(ViewDimens.getStatusBarInset() * .5f);
				} else {
					lineBottom = baseOffset + dragOffset - (ViewDimens.getCircleUnitWidth() * .25f);
				}

				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			snapBack();
			break;
		}

		// result is never set in this method, so the superclass decides every case except
		// ACTION_DOWN.
		if (!result) {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	/**
	 * The return takes 750 ms scaled by how far the list is pulled out of its two-unit maximum.
	 * With a 100 px unit, an offset of 100 gives a ratio of 0.5 and 375 ms, and an offset of 0
	 * gives 0 ms. The snapping flag lets a new touch cancel it.
	 */
	public void snapBack() {
		if (snapping) {
			snapAnimator.cancel();
		}

		snapAnimator = ValueAnimator.ofFloat(dragOffset, 0);

		float ratio = (float) dragOffset / (ViewDimens.getCircleUnitWidth() * 2);
		snapAnimator.setDuration((long) ((750 * ratio)));
		snapAnimator.setInterpolator(new DecelerateInterpolator(2f));
		snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setContentOffset(dragOffset = (Float) animation.getAnimatedValue());
					}
				});
		snapAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				snapping = false;
			}

			@Override
			public void onAnimationStart(Animator animation) {
				snapping = true;
			}
		});

		snapAnimator.start();
	}

	final void refreshContactsView() {
		contactsController.syncContacts();
		contactsController.fetchSuggestions();
	}

	private void setContentOffset(float val) {
		contactList.setTranslationY(val);
	}

	/**
	 * Animates lineStart over 300 ms to one unit on a tablet, or two units plus the status inset
	 * on a phone. Each frame sets contentTop to 2.275 units times the animated value, pins
	 * lineBottom, and requests layout. When it finishes, the filter fan expands.
	 */
	public void animateToExpanded() {
		if (expandStarted) {
			return;
		}
		expandStarted = true;
		final float startValue = lineStart;
		final float endValue = CordApplication.isTablet ? (ViewDimens.getCircleUnitWidth()) : (ViewDimens.getCircleUnitWidth() * 2) + ViewDimens.getStatusBarInset();
		
		expandAnimator = ValueAnimator.ofFloat(startValue, endValue);
		expandAnimator.setDuration(300);
		expandAnimator.setInterpolator(new AccelerateInterpolator(2f));
		
		expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator arg0) {
				float percent = (Float) arg0.getAnimatedValue();

				lineStart = percent;
				contentTop = (int) (ViewDimens.getCircleUnitWidth() * 2.275f * percent);
				lineBottom = (CordApplication.isTablet ? ViewDimens.getCircleUnitWidth() - ViewDimens.getCircleUnitWidth() * .25f : ViewDimens.getCircleUnitWidth() * 2);
				requestLayout();
			}
			
		});
		expandAnimator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animator){
				filterFan.expandFan();
			}
		});
		expandAnimator.start();
	}
	
	/**
	 * A name containing '+' is treated as not plain, and such chips get an initial drawn on them.
	 */
	private boolean isPlainName(String name) {
		return !name.contains("+");
	}

	ArrayList<String> selectedIds = new ArrayList<String>();
	ArrayList<String> phoneRecipients = new ArrayList<String>();
	
	/**
	 * With no recipients, the filter button shows (except in forward mode), the right arrow hides,
	 * and the search page slides back to main. With any recipient, the button hides, the arrow
	 * shows, and the main page moves to search.
	 */
	final void updateSearchState() {
		if (selectedIds.isEmpty() && phoneRecipients.isEmpty()) {
			
			if (!forwardMode) {
				filterButton.setVisibility(View.VISIBLE );
			}
			
			getNavBar().hideRightArrow();
			if(pageMode == PAGE_SEARCH){
				showActionBarDelayed();
			}
		} else {
			filterButton.setVisibility(View.GONE );
			getNavBar().showRightArrow();
			if(pageMode == PAGE_MAIN){
				hideActionBar();
			}
			
		}
	}	
	
	/**
	 * Cancelling an animator runs its end listener, which clears bottomAnimating. So a second hide
	 * during a hide restarts from the current translation, while a hide during a running show is
	 * skipped. A tablet only switches pageMode, and a phone slides both buttons up by the send
	 * button's height over 175 ms.
	 */
	public void hideActionBar(){
		if(bottomAnimating && bottomDirection == -1){
			bottomAnimator.cancel();
		}
		if(!bottomAnimating){
			dialerPadController.setConfirmAction(backCallback);
		
			if(CordApplication.isTablet){
				pageMode = PAGE_SEARCH;
			} else {
				bottomAnimator = ValueAnimator.ofFloat(sendButton.getTranslationY(), -sendButton.getHeight());
				bottomAnimator.setDuration(175);
			
				bottomAnimator.addListener(new AnimatorListenerAdapter(){
					@Override
					public void onAnimationEnd(Animator arg0) {
						filterButton.setVisibility(GONE);
						filterFan.setFilterMode(true);
						pageMode = PAGE_SEARCH;
						bottomAnimating = false;
					}
					@Override
					public void onAnimationStart(Animator arg0){
						bottomAnimating = true;
						bottomDirection = -1;
					}
				});
			
				bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
					@Override
					public void onAnimationUpdate(ValueAnimator arg0) {
						sendButton.setTranslationY((Float) arg0.getAnimatedValue());
						addFriendsButton.setTranslationY((Float) arg0.getAnimatedValue());
					}
				});
				
				bottomAnimator.start();
			}
		}
	}
	

	/**
	 * The argument of animateActionBar is used as the slide's length, so this shows the buttons at
	 * once.
	 */
	public void showActionBarNow(){
		animateActionBar(0);
	}
	/**
	 * Slides the buttons back over 175 ms.
	 */
	public void showActionBarDelayed(){
		animateActionBar(175);
	}
	/**
	 * Mirrors hideActionBar with direction 1. It resets the dialer pad's page, slides both buttons
	 * to translation 0, and on end shows the filter button, turns filter mode off and returns to
	 * PAGE_MAIN.
	 */
	public void animateActionBar(int delay){
		if(bottomAnimating && bottomDirection == 1){
			bottomAnimator.cancel();
		}
		if(!bottomAnimating){
			dialerPadController.onPageResetRequested();
			bottomAnimator = ValueAnimator.ofFloat(sendButton.getTranslationY(), 0);
			bottomAnimator.setDuration(delay);
		
			bottomAnimator.addListener(new AnimatorListenerAdapter(){
				@Override
				public void onAnimationEnd(Animator arg0) {
					filterButton.setVisibility(View.VISIBLE);
					filterFan.setFilterMode(false);
					pageMode = PAGE_MAIN;
					bottomAnimating = false;
				}
				@Override
				public void onAnimationStart(Animator arg0){
					bottomAnimating = true;
					bottomDirection = 1;
				}
			});
			
			bottomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
				@Override
				public void onAnimationUpdate(ValueAnimator arg0) {
					sendButton.setTranslationY((Float) arg0.getAnimatedValue());
					addFriendsButton.setTranslationY((Float) arg0.getAnimatedValue());
				}
			});
			
			bottomAnimator.start();
		}
	}
	
	/**
	 * Rebuilds the input text from every token in insertion order. Each chip is built once and
	 * cached in styledText: a loaded photo becomes a half-unit image. Without a photo, a half-unit
	 * circle is drawn in the token's colour, and an avatar load starts when subtitle is set. The
	 * image span covers the token's whole text, so only the picture shows.
	 */
	final void renderTokens() {
		SpannableString chip = null;
		SpannableStringBuilder builder = new SpannableStringBuilder(); 
		
		for (ReplacementToken token : tokens.values()) {
				
			if (token.styledText == null) {
				chip = new SpannableString(token.text);				
				
				if(token.photo != null){

					ImageSpan generatedSpan = new ImageSpan(getContext(), token.photo, ImageSpan.ALIGN_BOTTOM);
					generatedSpan.getDrawable().setBounds(0, 0, getCircleUnitWidth() / 2, getCircleUnitWidth() / 2);
					// Inclusive at the start and exclusive at the end, so text typed right after a
					// chip is not taken into its span.
					chip.setSpan(generatedSpan, 0, token.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					token.styledText = chip;
				} else {
					if(!TextUtils.isEmpty(token.subtitle)){
						loadAvatar(token);
					}
					Bitmap bitmap = Bitmap.createBitmap(getCircleUnitWidth() / 2, getCircleUnitWidth() / 2, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					tokenCirclePaint.setColor(token.count);
					canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, tokenCirclePaint);


					// Only non-plain names with an address get a letter. For example, a name of
					// "+15550100" with the address "Ann" draws "A".
					if(!isPlainName(token.name) && !TextUtils.isEmpty(token.address)){
						String labelText = token.address.substring(0, 1);
						// Centres the glyph vertically. ascent is negative, so with a 50 px
						// bitmap, an ascent of -9 and a descent of 2 the baseline is (50 + 7) / 2
						// = 28.5.
						float textY = (bitmap.getHeight() - (tokenTextPaint.ascent() + tokenTextPaint.descent())) / 2;
						canvas.drawText(labelText, bitmap.getWidth() / 2, textY, tokenTextPaint);
					}			

					ImageSpan generatedSpan = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BOTTOM);

					chip.setSpan(generatedSpan, 0, token.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					token.styledText = chip;
				}
			} 
			else {
				chip = token.styledText;
			}
			
			builder.append(chip);
		}
		
		if (builder.length() > 0) {
			recipientInput.setText(builder);
		} else {
			recipientInput.setText("");
		}
	}

	/**
	 * Commits id plus a comma through replaceText, which makes the input report a new token. Only
	 * after that can a matching token exist for its fields to be overwritten: name becomes the id,
	 * address the display name, detail the phone, subtitle the avatar and count the colour. The
	 * chips are then redrawn.
	 */
	final void updateToken(String id,
			String displayName,
			String phone,
			String avatar,
			int color
			){
		
		String key = id + ",";
		recipientInput.replaceText(key);
		
		if (tokens.containsKey(id)) {
			ReplacementToken replacement = tokens.get(id);
			replacement.name = id;
			replacement.address = displayName;
			replacement.detail = phone;
			replacement.subtitle = avatar;
			replacement.count = color;
		}
		renderTokens();
	}

	/**
	 * Avatar loads are keyed by detail. A cached network entry is decoded into a circle bitmap on
	 * the shared thread pool. Without one, a network request fetches the subtitle URL if one is
	 * set, and with neither nothing starts.
	 */
	private void loadAvatar(final ReplacementToken replacement) {
		if(loadingAvatarIds.contains(replacement.detail)){
			return;
		}
		
		com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(replacement.detail);
		
		if (entry != null) {
			AsyncTask<com.android.volley.Cache.Entry, Void, Bitmap> loader = BitmapUtils.newCircleLoader(new BitmapLoadCallback(this, replacement));
			
			loadingAvatarIds.add(replacement.detail);
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entry);

		} else if(!TextUtils.isEmpty(replacement.subtitle)){
			ImageRequest request = new ImageRequest(replacement.subtitle, replacement.detail,
					new BitmapResultCallback(this, replacement), new ErrorCallback(this));
			
			loadingAvatarIds.add(replacement.detail);
			CordApplication.getRequestQueue().add(request);
		}		
	}	

	/**
	 * Cuts the chip's start-to-end range out of the text and then re-derives every remaining
	 * chip's offsets by searching the new text. It prefers a match after a comma and skips that
	 * comma, falling back to the first match. For example, removing "bob," from "ann,bob,cat,"
	 * leaves "ann,cat,". There "cat," is found after a comma at 3, so it gets start 4 and end 8,
	 * and "ann," falls back to start 0.
	 */
	private void removeToken(String key, String handle) {
		if (tokens.containsKey(key)) {

			ReplacementToken replacement = tokens.get(key);
					
			String updated = recipientInput.getText().toString();
			
			String pre = updated.substring(0, replacement.start);
			String post = updated.substring(replacement.end, updated.length());

			updated = pre+post;
			
			tokens.remove(key);
			
			for(ReplacementToken token : tokens.values()){
				int nextStart = updated.indexOf("," + token.text);
				if(nextStart == -1){
					nextStart = updated.indexOf(token.text);
				} else {
					nextStart +=1;
				}
				token.start = nextStart;
				token.end = token.start + token.text.length();
			}
			
			// Forgets the in-flight avatar marker so the same recipient can load again if it is
			// re-added.
			if(!TextUtils.isEmpty(handle)){
				if(loadingAvatarIds.contains(handle)){
					loadingAvatarIds.remove(handle);
				}
			}
			
			// Plain text first, then renderTokens replaces it with the rebuilt chips.
			recipientInput.setText(updated);
				
			renderTokens();
		}
	}
	

	/**
	 * Returns the first chip whose start-to-end range contains the edit range and whose edit end
	 * is before start plus the key's length, and writes the chip's position in the map into its id
	 * field. For example, take a chip with key "bob", start 4 and end 8. An edit at 5 with count 1
	 * matches, since 6 is at most 8, 5 is at least 4, and 6 is less than 7. An edit at 7 does not
	 * match.
	 */
	final Map.Entry<String, ReplacementToken> findEntryAt(int start, int count) {
		int count2 = 0;
		for (Map.Entry<String, ReplacementToken> entry : tokens.entrySet()) {
			if ((start + count) <= entry.getValue().end && start >= entry.getValue().start) {

				if ((start + count) < entry.getValue().start + entry.getKey().length()) {
					entry.getValue().id = count2;
					return entry;
				}
			}
			count2 += 1;
		}

		return null;
	}

	/**
	 * Optional listener. reset, a MAIN page change and the share-link path call it when it is
	 * non-null.
	 */
	ResultListener refreshCallback;

	/**
	 * Draws the drag line down the centre outside send mode, and a white full-width divider
	 * whenever the nav bar is visible. For example, on a phone outside send mode with a 100 px
	 * unit, a 24 px inset and a visible nav bar, the divider sits at 100 + 24 + 100 - 1 = 223.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int navOffset = 0;
		super.onDraw(canvas);

		int statusBarInset = ViewDimens.getStatusBarInset();
		int circleUnit = ViewDimens.getCircleUnitWidth();
		if (getNavBar().getVisibility() == GONE) {
			statusBarInset = 0;
		} else {
			navOffset = circleUnit;
		}

		int lineY;
		if (sendMode) {
			if(CordApplication.isTablet){
				lineY = getCircleUnitWidth() - 1;
			} else {
				lineY = (int) (getCircleUnitWidth() * 2.275f) - 1;
			}
		} else {
			if(CordApplication.isTablet){
				lineY = getCircleUnitWidth() - 1;
			} else {
				lineY = navOffset + statusBarInset + getCircleUnitWidth() - 1;
			}
			if (lineBottom > lineStart) {
				int midWidth = getWidth() / 2;
				canvas.drawLine(getWidth() / 2, lineStart, midWidth, lineBottom, linePaint);
			}
		}

		if(getNavBar().getVisibility() == View.VISIBLE){
			canvas.drawLine(0, lineY, getWidth(), lineY, fillPaint);
		}
	}

	/**
	 * On a phone a hidden nav bar zeroes both the nav and status heights. Outside send mode the
	 * content top is nav + status + one unit, and in send mode with the nav bar it is 1.275 units
	 * + nav. For example, nav 100, status 24 and unit 100 give 224. A tablet uses the nav bar's
	 * refresh stroke width as its height and one unit as the top.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int navBarHeight = getNavBar().getMeasuredHeight();
		int statusBarHeight = ViewDimens.getStatusBarInset();
		
		if(!CordApplication.isTablet){
			if (getNavBar().getVisibility() == View.GONE) {
				navBarHeight = 0;
				statusBarHeight = 0;
			}

			if (!sendMode) {
				contentTop = navBarHeight + statusBarHeight + getCircleUnitWidth();
			}
			else if (getNavBar().getVisibility() == View.VISIBLE) {
				contentTop = (int) (getCircleUnitWidth() * 1.275) + navBarHeight;
			}
		} else {
			navBarHeight = (int) getNavBar().getRefreshStrokeWidth(); 
			contentTop = getCircleUnitWidth();
		}

		scrimView.layout(0, contentTop, getWidth(), getHeight());
		
		getNavBar().layout(0, 0, getWidth(), navBarHeight);
		
		int bottomOffset = 0;
		
		getWindowVisibleDisplayFrame(windowFrame);

		if (!isSendMode()) {
			// Outside send mode the list and the add-friends button stop at the dialer pad's
			// default level; in send mode they reach the bottom.
			bottomOffset = dialerPadController.getDefaultLevel(getHeight());
		} else {
			bottomOffset = 0;
		}
		
		addFriendsButton.layout(0, getHeight() - bottomOffset - addFriendsButton.getMeasuredHeight(), addFriendsButton.getMeasuredWidth(), getHeight() - bottomOffset);

		if (sendButton != null && !CordApplication.isTablet) {
			// The send button's top is placed at b. The bottom animators then move it by minus its
			// height or back to 0.
			sendButton.layout(0, b, sendButton.getMeasuredWidth(), b + sendButton.getMeasuredHeight());
			contactList.layout(0, contentTop, getWidth(), getHeight()-bottomOffset);
		} else {
			contactList.layout(0, contentTop, getWidth(), getHeight() - bottomOffset);
		}

		if (faceView != null) {
			if(CordApplication.isTablet){
				// Centres the face horizontally on the circle's total width and raises it by half
				// the difference between total and unit width, less a third of a unit.
				r = (getWidth() - ViewDimens.getCircleTotalWidth()) / 2;
				faceView.layout(r, -(ViewDimens.getCircleTotalWidth() - getCircleUnitWidth()) / 2 + getCircleUnitWidth() / 3,
					r + faceView.getMeasuredWidth(), -(ViewDimens.getCircleTotalWidth() - getCircleUnitWidth()) / 2 + getCircleUnitWidth() / 3 + faceView.getMeasuredHeight());
			} else {
				r = (getWidth() - ViewDimens.getCircleTotalWidth()) / 2;
				faceView.layout(r, -(ViewDimens.getCircleTotalWidth() - getCircleUnitWidth()) / 2 + getCircleUnitWidth() / 3,
					r + faceView.getMeasuredWidth(), -(ViewDimens.getCircleTotalWidth() - getCircleUnitWidth()) / 2 + getCircleUnitWidth() / 3 + faceView.getMeasuredHeight());
			}
		}
			
		// The content top is settled once more here before the input is placed. The input is
		// centred in the one-unit band above contentTop, moved down by a fourteenth of a unit and
		// inset by a 24th of the width on each side. For example, a top of 224, a unit of 100 and
		// an input height of 60 give t = 124 + 20 + 7 = 151.
		if(recipientInput != null && faceView != null){
			if(!CordApplication.isTablet){
				if (sendMode) {
					if (getNavBar().getVisibility() == View.GONE) {
						contentTop = getCircleUnitWidth();
					} else {
						contentTop = (int) (getCircleUnitWidth() * 1.275) + navBarHeight;
					}
				}
			} else {
				contentTop = statusBarHeight + getCircleUnitWidth();
			}

			t = contentTop - getCircleUnitWidth() + (getCircleUnitWidth() - recipientInput.getMeasuredHeight()) / 2 + getCircleUnitWidth() / 14;
			l = getWidth() / 24;
			recipientInput.layout(l, t, getWidth() - l, t + recipientInput.getMeasuredHeight());
		}

		if (filterFan != null) {
			if (fanFullScreen) {
				filterFan.layout(0, 0, getWidth(), getHeight());
			} else {
				filterFan.layout(0, getCircleUnitWidth(), getWidth(), getHeight());
			}
		}

		// The filter button is placed at the top right only in send mode.
		if( filterButton != null && sendMode){
			filterButton.layout(getWidth() - filterButton.getMeasuredWidth(), 0, getWidth(), filterButton.getMeasuredHeight());		
		}

		layoutHorizontalShadow(getWidth());
		
		if(sendMode){
			layoutHorizontalShadow(getWidth());
		}
	}
	
	@Override
	public void slideIn(ResultListener onComplete) {
		setSendMode(false);
		cancelCallback = null;
		super.slideIn(onComplete);
	}
	
	/**
	 * Opens a send sheet with no recipients, stores the send and cancel callbacks, and slides
	 * translationY to 0 over 225 ms. The onscreen flags change only when the slide ends, and
	 * onComplete is then called if set.
	 */
	public void show(ResultListener onSend, ResultListener onCancel, final ResultListener onComplete) {
		selectedIds.clear();
		phoneRecipients.clear();
		recipientInput.setText("");
		tokens.clear();
		setSendMode(true);

		sendCallback = onSend;
		cancelCallback = onCancel;
		
		if(slideAnimator != null){
			slideAnimator.cancel();
		}
		
		if(CordApplication.isTablet){
			slideAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y,0);
		} else {
			slideAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y,0);
		}
		slideAnimator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				isSlidingIn = false;
				isOnscreen = true;
				isOnscreenHorizontal = true;
				if(onComplete != null){
					onComplete.onComplete();
				}
			}
			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(View.VISIBLE);
				isSlidingIn = true;
			}
		});
		
		slideAnimator.setInterpolator(new DecelerateInterpolator());
		slideAnimator.setDuration(225);
		slideAnimator.start();
	}

	/**
	 * Passes the live selectedIds, which is read only when the slide ends, so changes made before
	 * then are included. The fan and preview icon reset immediately.
	 */
	public void slideOutSelected(ResultListener onSendAction) {
		slideOutList(selectedIds, onSendAction);
		filterFan.deselectAll();
		faceView.setPreviewIcon(0);
	}
	
	public void slideOutList(ArrayList<String> list) {
		slideOutList(list, null);
		filterFan.deselectAll();
		faceView.setPreviewIcon(0);
	}

	/**
	 * A tablet slides out sideways and a phone slides down. At the end, the onscreen flags clear,
	 * onSendAction receives each id in list order if it is set, and the view turns invisible.
	 */
	public void slideOutList(final ArrayList<String> list, final ResultListener onSendAction) {
		
		if(slideAnimator != null){
			slideAnimator.cancel();
		}
		if(CordApplication.isTablet){
			slideAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_X,offscreenTranslationX);
		} else {
			slideAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y,offscreenTranslationY);
		}
		
		slideAnimator.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				isSlidingIn = false;
				isOnscreen = false;
				isOnscreenHorizontal = false;
				if(onSendAction != null){
					for(String contact : list){
						onSendAction.onString(contact);
					}
				}
				setVisibility(INVISIBLE);
			}
			@Override
			public void onAnimationStart(Animator animation) {
				setVisibility(View.VISIBLE);
				isSlidingIn = false;
			}
		});
		
		slideAnimator.setInterpolator(new DecelerateInterpolator());
		slideAnimator.setDuration(225);
		slideAnimator.start();
	}

	@Override
	public void reset() {
		if (refreshCallback != null) {
			refreshCallback.onComplete();
		}
		if (onCloseCallback != null) {
			onCloseCallback.onComplete();
		}
		setTranslationY(offscreenTranslationY);
		isOnscreen = false;
		isOnscreenHorizontal = false;
		setVisibility(INVISIBLE);
	}
	
	@Override
	public boolean isSlidingIn(){
		return isSlidingIn;
	}

	@Override
	public boolean isOnscreen() {
		return isOnscreen;
	}

	public boolean isSendMode() {
		return sendMode;
	}


	/**
	 * Applies the colour to the header row, both buttons and the nav bar, then retints the share
	 * and add icons. It also rebinds the right arrow, backCallback and the send click. The arrow
	 * reads backCallback when tapped, so the assignment just below is the one it uses.
	 */
	public void setUserColor(int color) {
		currentColor = color;
		
		contactListView.setUserColor(color);

		sendButton.setButtonColor(color);
		
		addFriendsButton.setButtonColor(color);

		setNavbarColor(currentColor);
		getNavBar().setRightArrowButtonOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// On a tablet's search page the arrow first brings the buttons back; everywhere
				// else it runs backCallback.
				if(pageMode == PAGE_SEARCH && CordApplication.isTablet){
					showActionBarNow(); //show buttons
				} else {
					backCallback.onComplete();
				}
			}
		});
		
		backCallback = new RefreshCallback(this);
		
		sendButton.setOnClickListener(new SendClickListener2(this));

		Bitmap newIcon = BitmapUtils.decodeResourceTintedColor(
				getResources(), R.drawable.share_android, color);

		contactAdapter.setShareIcon(newIcon);

		newIcon = BitmapUtils.decodeResourceTintedColor(
				getResources(), R.drawable.add_circle, color);

		contactAdapter.setAddIcon(newIcon);
	}
		
	/**
	 * Accepts null, in which case it does nothing.
	 */
	public void hideKeyboard(MultiAutoCompleteTextView recipientInput) {
		if (recipientInput != null) {
			InputMethodManager imm = (InputMethodManager) recipientInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(recipientInput.getWindowToken(), 0);
		}
	}

	public boolean isForwardMode() {
		return forwardMode;
	}

	public void setIsForward(boolean forwardMode) {
		this.forwardMode = forwardMode;
	}

	/**
	 * Acts only while the sheet is on screen on either axis, and returns whether it did. It
	 * reports a cancel if one was set, points the dialer pad to MAIN unless in forward mode, and
	 * on a tablet marks the keypad ready before sliding out.
	 */
	public boolean close(ResultListener onComplete) {
		if (isOnscreen() || isOnscreenHorizontal()) {
			if (cancelCallback != null) {
				cancelCallback.onComplete();
			}

			if(!forwardMode){
				dialerPadController.setUpcomingPage(DialerPage.MAIN);
			}

			if(CordApplication.isTablet){
				dialerPadController.notifyKeypadReady();
			}
			slideOut(new DismissCallback(this, onComplete));
			return true;
		}

		return false;
	}
	
	public void slideOutDefault() {
		slideOut(new ResetDismissCallback(this));	
	}

	/**
	 * Drops every recipient, its chip and its pending avatar load.
	 */
	final void deselectAll() {
		selectedIds.clear();
		phoneRecipients.clear();
		tokens.clear();
		loadingAvatarIds.clear();
		recipientInput.setText("");
		contactAdapter.notifyDataSetChanged();
		searchAdapter.notifyDataSetChanged();
		contactListView.setContacts(mostRecentUsers, selectedIds);
		updateSearchState();
	}

	private void showInputViews() {
		contactList.setVisibility(VISIBLE);
		recipientInput.setVisibility(VISIBLE);
	}

	/**
	 * In send mode the list's adapter is detached while the header and footer are resized, then
	 * set again at the end so the list rebuilds with the new sizes. With recent users the header
	 * is five units, plus two filter offsets, plus 5 px. For example, with a 100 px unit and a 40
	 * px offset that is 585 px, and the footer drops to 0.
	 */
	public void setSendMode(boolean sendMode) {
		this.sendMode = sendMode;

		if (this.sendMode) {
			filterButton.setVisibility(View.VISIBLE);
			addFriendsButton.setVisibility(View.GONE);
			if (sendCursor != null && !sendCursor.isClosed()) {
				contactAdapter.swapCursor(sendCursor);
			}
			if(CordApplication.isTablet){
				contentTop =  ViewDimens.getCircleUnitWidth();
			} else {
				if (getNavBar().getVisibility() == View.GONE) {
					contentTop = ViewDimens.getCircleUnitWidth();
				}
				contentTop = (int) (ViewDimens.getCircleUnitWidth() * 2.275f);
			}

			if (forwardMode) {
				recipientInput.setHint(R.string.forward_message_to_action);
				filterButton.setVisibility(View.GONE);
			} else {
				recipientInput.setHint(R.string.send_message_to_action);
			}

			faceView.setVisibility(View.VISIBLE);
			contactList.setAdapter(null);
			
			contactAdapter.setShareLinkCallback(shareWeblinkCallback);
			if(mostRecentUsers != null){
				contactListView.setOnItemClickCallback(toggleCallback);

				contactListView.setDeleteContactCallback(deleteContactCallback);

				contactListView.setShareAsWeblinkCallback(shareWeblinkCallback);

				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						ViewDimens.getCircleUnitWidth() * 5 + ViewDimens.getFilterBarOffset() * 2 + 5
				);

				contactListView.setShowingMostRecent(true);

				contactListView.setLayoutParams(params);
				contactListView.setContacts(mostRecentUsers, selectedIds);
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						0
				);
				spacerView.setLayoutParams(params);
			} else {
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						0
				);
				spacerView.setLayoutParams(params);
				contactListView.setShowingMostRecent(false);
				contactListView.setContacts(null, selectedIds);

			}
			contactListView.setFriendRequestCount(0);
			
			contactList.setAdapter(contactAdapter);
		} else {
			if(contactsController.getGroupCount() > 0){
				contactListView.setShowingFriendRequest(true);
			}
			
			if(defaultCursor != null){
				contactAdapter.swapCursor(defaultCursor);
			}

			showActionBarNow();
			
			contactListView.setShowingMostRecent(false);
			
			if(CordApplication.isTablet){
				contentTop = ViewDimens.getCircleUnitWidth();
			} else {
				int navBarHeight = getNavBar().getMeasuredHeight();
				contentTop = (getNavBar().getVisibility() == View.GONE ? 0 : navBarHeight) + ViewDimens.getCircleUnitWidth();
			}

			faceView.setVisibility(View.GONE);
			recipientInput.setText("");
			tokens.clear();
			selectedIds.clear();
			phoneRecipients.clear();
			loadingAvatarIds.clear();
			recipientInput.setHint(R.string.inst_search_contacts);
			AbsListView.LayoutParams params;
			
			if(contactsController.getGroupCount() > 0){
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						ViewDimens.getFilterBarOffset() + ViewDimens.getCircleUnitWidth()
				);	
			} else {
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						ViewDimens.getFilterBarOffset()
				);
			}
			
			contactListView.setLayoutParams(params);
			contactListView.setContacts(null, selectedIds);
			
			addFriendsButton.setVisibility(View.VISIBLE);
		}

		// Rows can be selected only in send mode.
		if (contactAdapter != null) {
			contactAdapter.setSelectable(this.sendMode);
			contactAdapter.notifyDataSetChanged();
		}

		if (searchAdapter != null) {
			searchAdapter.setSelectable(this.sendMode);
			searchAdapter.notifyDataSetChanged();
		}
		
		getNavBar().setSendMode(sendMode);
		
		invalidate();
	}

	/**
	 * Swaps in the cursor for the current mode, then closes old cursors that neither new slot
	 * reuses. The identity check keeps a cursor that filled both old slots from being closed
	 * twice. For example, with an old default A and old send B, a new default B and new send C
	 * close only A.
	 */
	public void setCursors(Cursor defaultCursor, Cursor sendCursor) {
		Cursor oldDefault = this.defaultCursor;
		Cursor oldSend = this.sendCursor;
		this.defaultCursor = defaultCursor;
		this.sendCursor = sendCursor;

		if (sendMode) {
			swapCursor(sendCursor);
		} else {
			swapCursor(defaultCursor);
		}

		closeIfReplaced(oldDefault);
		if (oldSend != oldDefault) {
			closeIfReplaced(oldSend);
		}
	}

	private void closeIfReplaced(Cursor old) {
		if (old != null && old != defaultCursor && old != sendCursor && !old.isClosed()) {
			old.close();
		}
	}

	/**
	 * If the adapter throws IllegalStateException, it is left with no cursor and the list shows no
	 * rows.
	 */
	public void swapCursor(Cursor cur) {
		try {
			contactAdapter.swapCursor(cur);
		} catch (IllegalStateException e) {
			contactAdapter.swapCursor(null);
		}
	}

	public void setDeleteContactCallback(ResultListener callback) {
		deleteContactCallback = callback;
		contactAdapter.setDeleteCallback(callback);
	}

	/**
	 * Refreshes the header row, keeping the current selection marked.
	 */
	public void setMostRecentUsers(List<UserData> users) {
		mostRecentUsers = users;
		if(contactListView != null){
			contactListView.setContacts(users, selectedIds);
		}
	}

	public List<UserData> getMostRecentUsers(){
		return mostRecentUsers;
	}

	/**
	 * Binds the message to the preview face and resets its message state to 0.
	 */
	public void setPreviewMessage(SyncMessage message) {
		previewMessage = message;
		if (faceView != null) {
			faceView.bindMessage(message,false);
			faceView.setMessageState(0);
		}
	}

	public SyncMessage getPreviewMessage() {
		return previewMessage;
	}

	public ArrayList<TimestampHolder> getPreviewPlaybackAnimationCallbacks(){
		if(faceView != null){
			return faceView.getPlaybackAnimationCallbacks();
		}
		
		return null;
	}
	
	public void setShareAsWebLinkCallback(ResultListener shareAsWeblinkCallback) {
		shareWeblinkCallback = shareAsWeblinkCallback;
	}

	/**
	 * Goes through the list toggle, so a user who is already selected is removed rather than added
	 * twice.
	 */
	public void notifyUserSelected(UserData user) {
		if(searchRemoveCallback != null){
			searchRemoveCallback.onString(user.getCordKey());
		}
	}

	public void setAddContactCallback(ResultListener callback){
		addContactCallback = callback;
	}

	public void setAddContactInBroadcastCallback(ResultListener callback){
		addContactInBroadcastCallback = callback;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getPhoneRecipients() {
		return phoneRecipients;
	}

	/**
	 * A message sent from the sheet in send mode may go on to its phone numbers by SMS.
	 */
	public boolean isShareEnabled() {
		return sendMode;
	}

	/**
	 * Runs the prepared SMS action; the composer it opens lets the user confirm the text.
	 */
	public void confirmSms(ResultListener smsAction) {
		smsAction.onComplete();
	}

	public void setShareAsSMSCallback(ResultListener callback) {
		shareAsSmsCallback = callback;
	}
	/**
	 * Closes both stored cursors and the search cursor and leaves the contact adapter with none.
	 * The next setCursors call refills them.
	 */
	public void clearCursors(){
		if(sendCursor != null){
			sendCursor.close();
			sendCursor = null;
		}
		
		if(defaultCursor != null){
			defaultCursor.close();
			defaultCursor = null;
		}
		
		contactAdapter.swapCursor(null);
		if(searchAdapter != null && searchAdapter.getCursor() != null){
			searchAdapter.getCursor().close();
			searchAdapter.swapCursor(null);
		}
	}

	public void setForwardModeHintText(boolean forwardMode) {
		this.forwardMode = forwardMode;		
	}
	
	
	/**
	 * Must stay paired with unregisterListeners. It also marks contacts as ingested when the
	 * contacts controller says it needs it.
	 */
	public void registerListeners(){
		contactsController.addObserver(contactsListener);
		groupsController.addObserver(uploadListener);
		colorController.addListener(colorListener);
		dialerPadController.addListener(dialerListener);	
		currentUserController.addListener(userListener);
		onboardingController.addListener(onboardingListener);
		filterFan.registerListeners();
		
		if(contactsController.needsIngest()){
			contactsController.markIngested();
		}
	}
	
	public void unregisterListeners(){
		contactsController.removeObserver(contactsListener);
		groupsController.removeObserver(uploadListener);
		colorController.removeListener(colorListener);
		dialerPadController.removeListener(dialerListener);	
		onboardingController.removeListener(onboardingListener);
		filterFan.unregisterListeners();
		currentUserController.removeListener(userListener);
		clearCursors();
	}
	
	private OnboardingStateListener onboardingListener = new OnboardingStateListener(){

		public void onContactFriend() {
		}

		// The onboarding broadcast step opens the filter fan.
		public void onSendBroadcast(){
			filterFan.expandFan();
		}

		public void onAddContactsPress() {
			
		}

		public void onAllSet() {}

		public void onConfirmContact() {}

		public void onPhraseUpdated(String phrase) {}

		public void onColorUpdated(int color) {}

		public void onAddContacts() {}

		public void onComplete() {}

	};
	

	private UserListener userListener = new UserListener(){

		public void onContactsLoaded() {
		}

		public void onFirstMessageSent() {
		}

		public void onUserUpdate(UserData user) {
		}

		public void onUserLogon(UserData user) {
			
		}

		public void onAliasUpdated(String cordKey, String alias) {
			
		}
	};
	
	
	private ColorPickerListener colorListener = new ColorPickerListener(){

		@Override
		public void onColorSet(int color) {
			if(filterFan != null){
				filterFan.setToolTipTextColor(color);
			}
		}
		
	};

	private DialerPadListener dialerListener = new DialerPadListener() {
		public void onKeypadSizeChanged(int topMargin, int delta) {
		}

		public void onResetState(String cordKey) {
		}

		@Override
		public void onKeypadReady() {
		}

		public void onAnimationStart() {
		}

		public void onAnimationEnd(int level) {
		}
		
		// Re-applies the whole colour scheme through setUserColor.
		@Override
		public void onColorChanged(int color) {
			setUserColor(color);
			sendButton.setButtonColor(color);
		}

		@Override
		public void onPageChanged(DialerPage page) {
			// The MAIN page triggers a refresh; the forward contact sheet page shows the contact views.
			if(page == DialerPage.MAIN){
				if (refreshCallback != null) {
					refreshCallback.onComplete();
				}
			}
			else if(page == DialerPage.FORWARD_CONTACT_SHEET){
				showContacts();
			}
		}
	};

	@Override
	public void refresh() {
		setSendMode(false);
		if (colorController != null) {
			setUserColor(colorController.getColor());
			if(filterFan != null){
				filterFan.setToolTipTextColor(colorController.getColor());
			}
		}
	}

	private ContactsCallbacksListener contactsListener = new ContactsCallbacksListener() {

		@Override public void beforeRefresh() {}
		@Override public void onBeginSync() {}
		@Override 
		public void onFinishSync(boolean success) {
		}
		@Override
		public void onBeginSuggestions() {}
		@Override
		public void onFinishSuggestions() {
		}
		@Override
		public void onDataRefresh(boolean success) {
			// Resets the preview icon after a data refresh, except in forward mode.
			if(!isForwardMode()){
				faceView.setPreviewIcon(0);
			}
		}

		@Override
		public void onNoAccountAccess() {}
		// Saved or reloaded contacts refill the lists: the contacts on Cord, and all visible ones.
		@Override
		public void onGroupUpdated(CursorBundle bundle) {
			// The bundle's first cursor becomes the default cursor and its third becomes the send
			// cursor.
			setCursors(bundle.firstCursor, bundle.thirdCursor);
			super.onGroupUpdated(bundle);
		}
		@Override
		public void onGroupSelected(CursorBundle bundle) {
			setCursors(bundle.firstCursor, bundle.thirdCursor);
		}
	};

	private UploadObserver uploadListener = new UploadObserver() {
		public void onGroupNameInvalid() {}


		public void onUploadComplete(boolean success) {
		}

		public void onUploadImage(String url, String cordKey) {}

	};

	/**
	 * The dim is shown whenever the filter fan is visible.
	 */
	public boolean isDimVisible() {
		return filterFan.getVisibility() == View.VISIBLE;
	}

	public FilterFanView getDimView() {
		return filterFan;
	}

	
}
