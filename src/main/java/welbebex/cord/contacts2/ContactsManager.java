/*
 * Manages the app's contact data: it reads the device phonebook through CursorLoaders, keeps a
 * local contacts database, talks to the server through the shared Volley request queue, and passes
 * every outcome to registered ContactListListener observers. Each request and loader is given a
 * small callback object that holds this manager, so responses come back through the public and
 * package-level methods and the notify methods. SharedPreferences store the phonebook's
 * last-changed and last-ingest times, and needsIngest compares them. The mutex guards the pending
 * lookup, the pending message keys and the pending time, while dbLock keeps saving and deleting
 * the database apart. markIngested starts the name-sorted phonebook load only once, and the
 * syncStarted flag stops duplicate contact-list syncs.
 */
package welbebex.cord.contacts2;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import welbebex.cord.CordApplication;
import welbebex.cord.TrackerId;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.config.AppConfig;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contacts3.ContactsRepository;
import welbebex.cord.contacts3.CursorBundle;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;
import welbebex.cord.api2.BlockCreateRequest;
import welbebex.cord.api2.ContactClearRequest;
import welbebex.cord.api2.ContactConfirmRequest;
import welbebex.cord.api2.ContactCreateRequest;
import welbebex.cord.api2.ContactDeleteRequest;
import welbebex.cord.api2.ContactDeleteRequest2;
import welbebex.cord.api2.ContactListRequest;
import welbebex.cord.api2.ContactListRequest2;
import welbebex.cord.api2.ContactLookupRequest;
import welbebex.cord.api2.ContactSyncRequest;
import welbebex.cord.api2.ContactUsernameRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.api2.FriendRequest;
import welbebex.cord.api2.MuteContactRequest;
import welbebex.cord.api2.PeopleYouMayKnowRequest;
import welbebex.cord.api2.UserLookupRequest;
import welbebex.cord.api2.UserSearchRequest;
import welbebex.cord.api2.JsonArrayRequest;
import welbebex.cord.api2.WatchPinRequest;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.account.CurrentUserController;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public class ContactsManager implements UploadSink {
	final PhoneNumberUtil phoneNumberUtil;
	/**
	 * Columns shared by both phonebook loaders: row id, number and display name.
	 */
	private static final String[] PROJECTION = new String[]{
		ContactsContract.CommonDataKinds.Phone._ID,
		ContactsContract.CommonDataKinds.Phone.NUMBER,
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,

	};
	public long timestamp;
	private final int pageSize;
	/**
	 * List of ids walked by index; offset and index are plain state that callers set and read.
	 */
	private ArrayList<Integer> ids = new ArrayList<>();
	ContactsRepository db;
	private Context context;
	/**
	 * Both load listeners are made once, in field initializers, so every loader started by this
	 * manager reports back to this same instance.
	 */
	private final Loader.OnLoadCompleteListener<Cursor> phoneLoadListener = new PhoneNumberLoadListener(this);
	private final Loader.OnLoadCompleteListener<Cursor> nameLoadListener = new UserColorsLoadListener(this);
	AsyncTask<ArrayList<UserData>, Integer, ArrayList<UserData>> searchTask;
	AsyncTask<Cursor, Void, ArrayList<String>> loadNamesTask;
	AsyncTask<Cursor, Void, ContactIndex> ingestTask;
	ContactIndex snapshot;
	boolean loadStarted = false;
	boolean syncStarted = false;
	ArrayList<UserData> filteredContacts;
	private final Object dbLock = new Object();
	final Object mutex = new Object();
	ArrayList<UserData> contacts;
	private ArrayList<Notification2> groups;
	String countryCode;
	CurrentUserController settings;
	/**
	 * Iterated in registration order, and adding the same listener twice keeps one entry. The set
	 * is not synchronized, so a listener must not add or remove observers from inside a callback,
	 * or the fail-fast iterator throws.
	 */
	private final Set<ContactListListener> observers;
	SharedPreferences prefs;
	ArrayList<String> pendingMessageIds = new ArrayList<>();
	private DialerPadManager permissionRequester;
	private ConnectivityMonitor connectivity;
	private WearMessageSender sessionManager;
	ContactLookupRequest pendingLookup;
	UserLookupRequest pendingRequest;
	SyncItem syncState;
	/**
	 * Timestamp of the latest lookup started by setContactTimestamp, written under mutex.
	 */
	long pendingMessageTime = 0;
	private int offset = 0;
	private int index = 0;
	public ContactsManager(Context context,
						   ConnectivityMonitor connectivity,
						   CurrentUserController settings,
						   WearMessageSender sessionManager) {
		this.context = context;
		this.connectivity = connectivity;
		this.settings = settings;
		this.sessionManager = sessionManager;
		phoneNumberUtil = PhoneNumberUtil.getInstance();
		prefs = context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
		observers = new LinkedHashSet<>();
		// Fixed here and passed only to ContactLookupRequest in setContactTimestamp.
		pageSize = 99;
		db = new ContactsRepository(context);
		// The country code is resolved in order: SIM country for GSM phones, the network country
		// for other phone types, then the value saved in preferences, then the default locale's
		// country. For example, a CDMA phone with an empty network ISO and nothing saved falls
		// through to Locale.getDefault().getCountry().
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			countryCode = tm.getSimCountryIso().toUpperCase();
		} else {
			countryCode = tm.getNetworkCountryIso().toUpperCase();
		}
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = prefs.getString("welbebex.co.sharedprefs.KEY_LOCALE_STRING", null);
		}
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public ArrayList<Integer> getIds() {
		return ids;
	}

	public void setIds(ArrayList<Integer> ids) {
		this.ids = ids;
	}

	public int getIdCount() {
		return ids.size();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns -1 instead of throwing when there is no id at the current index. For example, with
	 * three ids and index 3, the check ids.size() <= index is true and -1 is returned.
	 */
	public int getCurrentId() {
		if (ids == null || ids.isEmpty() || ids.size() <= index) {
			return -1;
		}
		return ids.get(index);
	}

	/**
	 * Read back by needsIngest; a change time newer than the last ingest time forces a new ingest.
	 */
	public void setLastChangedTime(Date time) {
		if (prefs != null) {
			prefs.edit().putLong("welbebex.co.sharedprefs.PHONEBOOK_LAST_CHANGED_TIME", time.getTime()).apply();
		}
	}

	/**
	 * Returns false when prefs is null. Otherwise it returns true if no ingest was ever recorded
	 * (-1), if the phonebook changed after the last ingest, or if the interval passed. For
	 * example, lastIngest 1000 and lastChanged 2000 gives true even though little time has passed.
	 */
	public boolean needsIngest() {
		boolean ingnest = false;
		if (prefs != null) {
			final long lastIngestTime = prefs.getLong("welbebex.co.sharedprefs.PHONEBOOK_LAST_INGEST_TIME", -1);
			final long lastChangedTime = prefs.getLong("welbebex.co.sharedprefs.PHONEBOOK_LAST_CHANGED_TIME", -1);
			final long currentTime = new Date().getTime();
			// 432000000 ms = 5 days
			final boolean timeElapsed = (lastIngestTime > -1) && (currentTime - lastIngestTime) > 432000000L;
			if (lastIngestTime == -1 || lastChangedTime > lastIngestTime || timeElapsed) {
				ingnest = true;
			} else {
				ingnest = false;
			}
		}
		return ingnest;
	}

	public void refreshContacts() {
		loadPhoneContacts();
	}

	/**
	 * Without READ_CONTACTS the load is skipped. A RefreshCallback is registered with the
	 * permission requester, if one has been set, so the load can run again later. If no requester
	 * is set, the call does nothing.
	 */
	final void loadPhoneContacts() {
		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			if (permissionRequester != null) {
				permissionRequester.registerNotification(android.Manifest.permission.READ_CONTACTS,
					3,
					new RefreshCallback(this));
			}
			return;
		}
		final Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		// Keeps only rows with a non-null, non-empty display name and a phone number, sorted by
		// row id. Results go to phoneLoadListener.
		final CursorLoader loader = new CursorLoader(context, contactsUri, PROJECTION,
			"((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND ("
				+ ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1) AND ("
				+ ContactsContract.Contacts.DISPLAY_NAME + " != '' ))",
			null,
			"_id COLLATE LOCALIZED ASC");
		// An earlier name-loading task is cancelled before the new load starts, so its results do
		// not arrive mixed with the new ones.
		if (loadNamesTask != null) {
			loadNamesTask.cancel(true);
		}
		loader.registerListener(0, phoneLoadListener);
		loader.startLoading();
	}

	/**
	 * Same query as loadPhoneContacts, but sorted by display name, reported to nameLoadListener,
	 * and it cancels any running ingest task instead.
	 */
	final void loadNamedContacts() {
		if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			if (permissionRequester != null) {
				permissionRequester.registerNotification(android.Manifest.permission.READ_CONTACTS,
					3,
					new RefreshOnCloseListener(this));
			}
			return;
		}
		// Set before the permission-granted load begins, so markIngested does not start a second
		// named load.
		loadStarted = true;
		final Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		final CursorLoader loader = new CursorLoader(context, contactsUri, PROJECTION,
			"((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND ("
				+ ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1) AND ("
				+ ContactsContract.Contacts.DISPLAY_NAME + " != '' ))",
			null,
			ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (ingestTask != null) {
			ingestTask.cancel(true);
		}
		loader.registerListener(0, nameLoadListener);
		loader.startLoading();
	}

	public void fetchFriends() {
		if (connectivity.isConnected()) {
			final PeopleYouMayKnowRequest request = new PeopleYouMayKnowRequest(new SetListCallback(this), new ErrorHandlerCallback(this));
			CordApplication.getRequestQueue().add(request);
		}
	}

	/**
	 * While syncStarted is true, further calls queue nothing. Observers get notifyRefreshed right
	 * after queuing, before any reply. When offline, observers get an empty VolleyError and the
	 * flag is cleared so a later call can try again.
	 */
	public void syncContacts() {
		if (connectivity.isConnected()) {
			if (!syncStarted) {
				syncStarted = true;
				final ContactListRequest request = new ContactListRequest(new ApplyListCallback(this), new ValidatedListCallback(this));
				CordApplication.getRequestQueue().add(request);
				notifyRefreshed();
			}
		} else {
			notifyRequestError(new VolleyError());
			syncStarted = false;
		}
	}

	/**
	 * On tablets nothing is recorded and no load starts. Elsewhere the ingest time is stored
	 * first, so needsIngest returns false until the phonebook changes or the interval passes.
	 */
	public void markIngested() {
		if (!CordApplication.isTablet) {
			final Date now = new Date();
			prefs.edit().putLong("welbebex.co.sharedprefs.PHONEBOOK_LAST_INGEST_TIME", now.getTime()).apply();
			if (!loadStarted) {
				loadNamedContacts();
			}
		}
	}

	/**
	 * The ids are sent as a JSON array body, for example [12, 34] becomes the bytes of "[12,34]".
	 * Both callbacks receive the same id list, and the success callback also gets the cursor
	 * bundle.
	 */
	public void uploadContactIds(final ArrayList<Long> contactIds, final CursorBundle cursorBundle) {
		final JSONArray linkBody = new JSONArray(contactIds);
		final ContactDeleteRequest2 request = new ContactDeleteRequest2(new MergeGroupCallback(this, contactIds, cursorBundle),
			new ContactsSyncCallback(this, contactIds),
			linkBody.toString().getBytes());
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * Same body encoding as uploadContactIds, sent as a BlockCreateRequest with its own pair of
	 * callbacks.
	 */
	public void syncContactIds(final ArrayList<Long> contactIds, final CursorBundle cursorBundle) {
		final JSONArray linkBody = new JSONArray(contactIds);
		final BlockCreateRequest request = new BlockCreateRequest(new ContactsFetchCallback(this, contactIds, cursorBundle),
			new ContactsRefreshCallback(this, contactIds),
			linkBody.toString().getBytes());
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * Holding dbLock keeps this call from running at the same time as deleteDatabase, which closes
	 * the database and removes its file.
	 */
	public void saveContacts(ArrayList<UserData> data) {
		synchronized (dbLock) {
			db.loadContactList(data, new ContactsLoadCursorCallback(this));
		}
	}

	public void queryPhonebook(ContactIndex index, CursorHandler handler) {
		db.syncContacts(index, handler);
	}

	public void queryByNumbers(ArrayList<String> numbers, ResultListener delegate) {
		db.loadContactsByIds(numbers, delegate);
	}

	public void loadAllContacts() {
		db.loadGroupsAsync(new ContactsReloadCursorCallback(this));
	}

	public void loadFavorites() {
		db.loadFriendsAsync(new ContactsUpdateCursorCallback(this));
	}

	public void refreshDatabase() {
		db.cancelPendingLoad();
	}

	/**
	 * The database is closed before its file is deleted. A failed delete is only logged, and
	 * callers are not told.
	 */
	public void deleteDatabase() {
		synchronized (dbLock) {
			db.close();
			if (!context.deleteDatabase("contacts.db")) {
				Log.e("CordContactsDB", "could not delete database...");
			}
		}
	}

	public void findContactByNumber(String number) {
		db.deleteContact(number, new NumberContactCursorCallback(this, number));
	}

	public void findContactById(String id) {
		db.deleteContact(id, new NumberRemoveCursorCallback(this, id));
	}

	/**
	 * The loaded contacts whose cord key is id; empty while no contact list is loaded.
	 */
	public ArrayList<UserData> findContactsById(String id) {
		ArrayList<UserData> found = new ArrayList<UserData>();
		if (contacts != null) {
			for (UserData contact : contacts) {
				// id must be non-null, since equals is called on it. Contacts whose key is null
				// never match.
				if (id.equals(contact.getCordKey())) {
					found.add(contact);
				}
			}
		}
		return found;
	}

	public void checkContactsExist(ArrayList<String> numbers) {
		db.deleteContacts(numbers, new ContactIdsCursorCallback(this, numbers));
	}

	/**
	 * Each search method returns null when the repository is missing or its database is not open,
	 * so callers must handle a null cursor.
	 */
	public Cursor searchContacts(CharSequence constraint, boolean favoritesOnly) {
		if (db == null || !db.isDatabaseOpen()) {
			return null;
		}
		final Cursor results = db.searchContactsExcludingGroups(constraint, favoritesOnly);
		return results;
	}

	public Cursor filterContacts(CharSequence constraint) {
		if (db == null || !db.isDatabaseOpen()) {
			return null;
		}
		final Cursor results = db.searchContacts(constraint);
		return results;
	}

	public Cursor searchContactsIn(CharSequence constraint, ArrayList<String> numbers) {
		if (db == null || !db.isDatabaseOpen()) {
			return null;
		}
		final Cursor results = db.searchContactsExcluding(constraint, numbers);
		return results;
	}

	public Cursor suggestContacts(CharSequence constraint) {
		if (db == null || !db.isDatabaseOpen()) {
			return null;
		}
		final Cursor results = db.searchContactsByName(constraint);
		return results;
	}
	/**
	 * When the database is not open, this method and the three below return without calling the
	 * handler or delegate, so no reply ever comes.
	 */
	public void updateContacts(ArrayList<String> updates, CursorHandler handler) {
		if (db != null && db.isDatabaseOpen()) {
			db.loadAndReplaceContacts(updates, handler);
		}
	}

	public void deleteContacts(ArrayList<String> deletes, CursorHandler handler) {
		if (db != null && db.isDatabaseOpen()) {
			db.deleteContacts(deletes, handler);
		}
	}
	public void queryAll(CursorHandler handler) {
		if (db != null && db.isDatabaseOpen()) {
			db.loadAllContacts(handler);
		}
	}
	public void fetchContactsByNumbers(ArrayList<String> numbers, ResultListener delegate) {
		if (db != null && db.isDatabaseOpen()) {
			db.loadContactsForList(numbers, delegate);
		}
	}

	/**
	 * Touches the contact of the stored sync state, if there is one, to refresh it with the
	 * current time.
	 */
	public void restoreGroups() {
		if (syncState != null && syncState.contact != null) {
			touchContact(syncState.contact.getCordKey());
		}
	}

	public void touchContact(final String localId) {
		setContactTimestamp(localId, System.currentTimeMillis());
	}

	/**
	 * A known contact, while online, starts a ContactLookupRequest only when none is pending, so a
	 * call made while one is in flight is dropped along with its timestamp. An unknown contact
	 * cancels any pending lookup and starts a UserLookupRequest instead. When offline, nothing
	 * happens. Observers' onLoading runs while mutex is held.
	 */
	public void setContactTimestamp(final String localId, final long timestamp) {
		if (hasContact(localId)) {
			if (connectivity.isConnected()) {
				synchronized (mutex) {
					if (pendingLookup == null) {
						pendingMessageTime = timestamp;
						pendingLookup = new ContactLookupRequest(new ContactLookupCallback(this, timestamp), new PendingErrorHandler(this), localId, pageSize);
						notifyGroupsReset();
						CordApplication.getRequestQueue().add(pendingLookup);
					}
				}
			}
		} else if (connectivity.isConnected()){
			synchronized (mutex) {
				if (pendingLookup != null) {
					pendingLookup.cancel();
					pendingLookup = null;
				}
				pendingMessageTime = timestamp;
				pendingRequest = new UserLookupRequest(new SnapshotSuccessHandler(this, timestamp),
						new SyncErrorHandler(this),
						localId);
				notifyGroupsReset();
				CordApplication.getRequestQueue().add(pendingRequest);
			}
		}
	}

	public boolean hasContact(final String id) {
		return db.containsContact(id);
	}

	/**
	 * An empty list starts no task.
	 */
	public void lookupNumbers(final ArrayList<String> numbers) {
		if (numbers.size() > 0) {
			new ContactIdTask(this).execute(numbers);
		}
	}

	/**
	 * Fetches each message in the sync item whose file is not stored locally. For messages that
	 * are already stored, it only tries to clear the pending lookup.
	 */
	void processSyncState(SyncItem group) {
		if (!group.channel.channels.isEmpty()) {
			for (SyncMessage message : group.channel.channels) {
				if (!sessionManager.hasLocalFile(message)) {
					fetchMessage(message);
				} else {
					clearPendingRequest();
				}
			}
		}
	}

	/**
	 * The file path is the app's files directory plus "/msg_" and the client id, for example
	 * client id 42 gives filesDir/msg_42. A key already in pendingMessageIds is ignored, so the
	 * same message is never fetched twice at once.
	 */
	public void fetchMessage(final SyncMessage message) {
		final String fileName = "/msg_" + message.getClientId();
		final String localPath = context.getFilesDir().getAbsolutePath() + fileName;
		final File file = new File(localPath);
		synchronized (mutex) {
			if (!pendingMessageIds.contains(message.getKey())) {
				pendingMessageIds.add(message.getKey());
				// A file already on disk is used directly: its path becomes the subject, the key
				// is removed again, and observers are told right away. No download is made.
				if (file.exists()) {
					message.setSubject(localPath);
					pendingMessageIds.remove(message.getKey());
					notifyMessageSaved(message);
					clearPendingRequest();
				} else {
					final FileDownloadRequest request = new FileDownloadRequest(message.getKey(), new ContactRemoveSuccessHandler(this, message, localPath),
						new ContactRemoveErrorHandler(this, message),
						localPath);
					CordApplication.getRequestQueue().add(request);
				}
			}
		}
	}

	/**
	 * The pending lookup is released only once no message keys remain, so a new lookup cannot
	 * start while downloads are still outstanding.
	 */
	final void clearPendingRequest() {
		if (pendingMessageIds.isEmpty()) {
			pendingLookup = null;
		}
	}

	public void fetchTargetProfile(String id) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_id", id);
		final ContactClearRequest request = new ContactClearRequest(new ContactSaveSuccessHandler(this, id),
				new IgnoreErrorHandler(this),
				params);
		CordApplication.getRequestQueue().add(request);
	}

	public void fetchContactStatus(String id, ResultListener callback) {
		final ContactUsernameRequest request = new ContactUsernameRequest(new ResultForwardSuccessHandler(this, callback),
				new ErrorForwardHandler(this),
				id);
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * Same as fetchContactsForIds with refresh set to false.
	 */
	public void fetchContactsByIds(ArrayList<Long> contactIds, ResultListener callback) {
		fetchContactsForIds(contactIds, callback, false);
	}

	public void fetchContactsForIds(final ArrayList<Long> contactIds, ResultListener callback, final boolean refresh) {
		final ContactCreateRequest request = new ContactCreateRequest(new GroupUpdateSuccessHandler(this, refresh, contactIds, callback),
			new DeleteErrorForwarder(this),
			contactIds);
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * number must be a decimal long. Long.valueOf throws NumberFormatException otherwise. For
	 * example, "12345" becomes the list [12345].
	 */
	public void fetchContact(String number) {
		final ArrayList<Long> contactIds = new ArrayList<>();
		contactIds.add(Long.valueOf(number));
		fetchContactsFromServer(contactIds);
	}
	public void fetchContactsFromServer(ArrayList<Long> contactIds) {
		final ContactCreateRequest request = new ContactCreateRequest(new ContactsAddSuccessHandler(this, contactIds),
			new QuietErrorHandler(this),
			contactIds);
		CordApplication.getRequestQueue().add(request);
	}

	public void fetchContactWithCallback(String number, ResultListener callback) {
		final ArrayList<Long> contactIds = new ArrayList<>();
		contactIds.add(Long.valueOf(number));
		final ContactCreateRequest request = new ContactCreateRequest(new ContactsAddCallbackSuccess(this, contactIds, callback),
			new DropErrorHandler(this),
			contactIds);
		CordApplication.getRequestQueue().add(request);
	}

	void uploadPhonebook(ContactIndex snapshot) {
		// Index 0 holds the synced list and index 1 the unsynced list. With no numbers,
		// computeDiff still runs on two empty lists, so the diff path is the same as when a reply
		// arrives.
		if (snapshot.phoneNumbers.isEmpty()) {
			// The empty result lists are built here and passed on without a request
			ArrayList<ArrayList<UserData>> groups = new ArrayList<>();
			final ArrayList<UserData> synced = new ArrayList<>();
			final ArrayList<UserData> unsynced = new ArrayList<>();
			groups.add(synced);
			groups.add(unsynced);
			computeDiff(groups, snapshot);
		} else {
			// The phone numbers are posted as a JSON array to the phone_contacts endpoint, and the
			// success handler keeps the snapshot to use in the diff.
			final JSONArray linkBody = new JSONArray(snapshot.phoneNumbers);
			final ContactSyncRequest phoneRequest = new ContactSyncRequest(AppConfig.baseUrl + "/user/phone_contacts",
					new ContactListSuccessHandler(this, snapshot),
					new SilentErrorHandler(this),
					linkBody.toString().getBytes());
			CordApplication.getRequestQueue().add(phoneRequest);
		}
	}

	/**
	 * execute() runs ContactsLoadTask on AsyncTask's serial executor, so it waits behind other
	 * serially executed tasks.
	 */
	void computeDiff(ArrayList<ArrayList<UserData>> groups, ContactIndex snapshot) {
		new ContactsLoadTask(this, groups, snapshot).execute();
	}

	/**
	 * Unlike uploadPhonebook, an empty list skips the diff and passes two empty groups straight to
	 * observers.
	 */
	final void uploadNumbers(ArrayList<String> numbers) {
		if (numbers.isEmpty()) {
			ArrayList<ArrayList<UserData>> groups = new ArrayList<>();
			final ArrayList<UserData> synced = new ArrayList<>();
			final ArrayList<UserData> unsynced = new ArrayList<>();
			groups.add(synced);
			groups.add(unsynced);
			notifyGroupsChanged(groups);
		} else {
			final JSONArray linkBody = new JSONArray(numbers);
			final ContactSyncRequest phoneRequest = new ContactSyncRequest(AppConfig.baseUrl + "/user/phone_contacts",
					new LoadContactsCallback(this),
					new ErrorLogCallback(this),
					linkBody.toString().getBytes());
			CordApplication.getRequestQueue().add(phoneRequest);
		}
	}

	/**
	 * mute is sent as the text "true" or "false".
	 */
	public void setMuted(String userId, boolean value) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_id", userId);
		params.put("mute", String.valueOf(value));
		final MuteContactRequest request = new MuteContactRequest(new AddContactCallback(this),
				new ReportFailureCallback(this),
				params);
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * Observers are told about the pin change before the request is queued. The server flag is
	 * inverted: pinning sends delete "0" and unpinning sends "1".
	 */
	public void setPinned(final UserData contact, boolean value) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("target_id", contact.getCordKey());
		params.put("delete", value ? "0" : "1");
		notifyContactPinChanged(contact, value);
		final WatchPinRequest request = new WatchPinRequest(new SetFavoriteCallback(this, contact, value),
				new GroupErrorCallback(this),
				params);
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * The request carries an empty parameter map.
	 */
	public void fetchContactInfo(final ResultListener callback) {
		final HashMap<String, String> params = new HashMap<String, String>();
		final String addr = AppConfig.baseUrl + "/contact/watch_pin/list";
		final JsonArrayRequest request = new JsonArrayRequest(addr,
				new ArrayResultCallback(this, callback),
				new EmptyErrorCallback(this),
				params);
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * Cancels any running local search task and every queued request tagged "userSearch", so only
	 * the latest query's response reaches the callback. The tag is set before cancelAll, but the
	 * new request is added afterwards, so it is not cancelled itself. The query is URI-encoded,
	 * for example "a b" becomes "a%20b".
	 */
	public void searchRemoteUsers(String query, ResultListener callback) {
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
		final UserSearchRequest searchRequest = new UserSearchRequest(new SyncGroupCallback(this, callback),
				new NoOpErrorCallback(this),
				Uri.encode(query));
		searchRequest.setTag("userSearch");
		CordApplication.getRequestQueue().cancelAll("userSearch");
		CordApplication.getRequestQueue().add(searchRequest);
	}

	/**
	 * Shares the "userSearch" tag with searchRemoteUsers, so each of the two cancels the other's
	 * queued requests.
	 */
	public void searchUsersByQuery(String query, ResultListener callback) {
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
		final UserSearchRequest searchRequest = new UserSearchRequest(new RefreshGroupCallback(this, callback),
				new NoOpErrorCallback2(this),
				Uri.encode(query));
		searchRequest.setTag("userSearch");
		CordApplication.getRequestQueue().cancelAll("userSearch");
		CordApplication.getRequestQueue().add(searchRequest);
	}

	/**
	 * Runs on THREAD_POOL_EXECUTOR so it does not wait behind serial tasks. It is kept in
	 * searchTask so the next remote search can cancel it.
	 */
	void searchContactsAsync(ArrayList<UserData> words, ResultListener callback) {
		searchTask = new RemoveSelectedTask(this, callback);
		searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, words);
	}

	void filterContactsAsync(ArrayList<UserData> coll, ResultListener callback) {
		searchTask = new MarkSelectedTask(this, callback);
		searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coll);
	}
	/**
	 * Observers get onRetry before the request is queued.
	 */
	public void fetchSuggestions() {
		ContactListRequest2 request = new ContactListRequest2(new SetContactsCallback(this),
				new ErrorForwardCallback(this));
		notifyPinsCleared();
		CordApplication.getRequestQueue().add(request);
	}
	public void fetchProfile(String id) {
		ContactConfirmRequest request = new ContactConfirmRequest(new ConfirmRequestCallback(this),
				new NoOpErrorCallback3(this),
				id);
		CordApplication.getRequestQueue().add(request);
	}
	public void fetchProfileWithCallback(String id, ResultListener callback) {
		ContactConfirmRequest request = new ContactConfirmRequest(new ConfirmRequestWithCloseCallback(this, callback),
				new NoOpErrorCallback4(this),
				id);
		CordApplication.getRequestQueue().add(request);
	}

	public void fetchStatus(String id) {
		ContactDeleteRequest request = new ContactDeleteRequest(new DeleteRequestCallback(this),
				new NoOpErrorCallback5(this),
				id);
		CordApplication.getRequestQueue().add(request);
	}

	/**
	 * Returns 0 while no groups have been set.
	 */
	public int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	public void requestFriend(UserData contact) {
		final String id = contact.getCordKey();
		FriendRequest request = new FriendRequest(new NotifyContactCallback(this, contact),
				new NoOpErrorCallback6(this),
				id);
		CordApplication.getRequestQueue().add(request);
	}

	public ArrayList<Notification2> getGroups() {
		return groups;
	}
	public void addObserver(ContactListListener listener) {
		observers.add(listener);
	}

	public void removeObserver(ContactListListener listener) {
		observers.remove(listener);
	}

	/**
	 * Every notify method below calls its listeners synchronously, on the caller's thread and in
	 * registration order.
	 */
	public void notifyNumberChanged(final String number) {
		for (ContactListListener listener : observers) {
			listener.onBlocked(number);
		}
	}

	public void notifyContactsLoaded(ArrayList<UserData> contacts) {
		for (ContactListListener listener : observers) {
			listener.onContactsLoaded(contacts);
		}
	}

	public void notifyRefreshed() {
		for (ContactListListener listener : observers) {
			listener.onConnectionChanged();
		}
	}

	public void notifyRequestError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onFailure(event);
		}
	}

	public void notifyContactIds(ArrayList<Long> ids, CursorBundle bundle) {
		for (ContactListListener listener : observers) {
			listener.onListUpdated(ids, bundle);
		}
	}

	public void notifyIdsRemoved(ArrayList<Long> ids) {
		for (ContactListListener listener : observers) {
			listener.onIdsRemoved(ids);
		}
	}

	public void notifyGroupAdded(SyncItem group) {
		for (ContactListListener listener : observers) {
			listener.onEventReceived(group);
		}
	}

	public void notifyUploadError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onRequestFailed(event);
		}
	}

	public void notifyMessageSaved(SyncMessage message) {
		for (ContactListListener listener : observers) {
			listener.onSyncChanged(message);
		}
	}

	public void notifyIdsChanged(boolean chunk, ArrayList<Integer> ids) {
		for (ContactListListener listener : observers) {
			listener.onSelectionChanged(chunk, ids);
		}
	}

	public void notifyCleared() {
		for (ContactListListener listener : observers) {
			listener.onClear();
		}
	}

	public void notifyContactAdded(UserData contact) {
		for (ContactListListener listener : observers) {
			listener.onContactAdded(contact);
		}
	}

	public void notifyDeleteError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onDeleteFailed(event);
		}
	}

	public void notifyContactsChanged(ArrayList<UserData> contacts) {
		for (ContactListListener listener : observers) {
			listener.onAllContacts(contacts);
		}
	}

	public void notifyUpdateError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onCreateFailed(event);
		}
	}

	public void notifyGroupsChanged(ArrayList<ArrayList<UserData>> group) {
		for (ContactListListener listener : observers) {
			listener.onGroupsLoaded(group);
		}
	}

	public void notifyFetchError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onUpdateFailed(event);
		}
	}

	public void notifyContactModified(UserData contact) {
		for (ContactListListener listener : observers) {
			listener.onContactUpdated(contact);
		}
	}

	public void notifyPinError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onBlockFailed(event);
		}
	}

	public void notifyContactPinChanged(UserData contact, boolean status) {
		for (ContactListListener listener : observers) {
			listener.onContactAccepted(contact, status);
		}
	}

	/**
	 * The analytics event is sent only when the app tracker exists, and listeners are notified
	 * either way.
	 */
	public void notifyContactPinned(UserData contact) {
		final Tracker tracker = CordApplication.getTracker(TrackerId.APP_TRACKER);
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder().setCategory("Contacts").setAction("Pin contact to watch").build());
		}
		for (ContactListListener listener : observers) {
			listener.onContactRemoved(contact);
		}
	}

	public void notifyMuteError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onAcceptFailed(event);
		}
	}

	public void notifyUsersFound(ArrayList<UserData> users) {
		for (ContactListListener listener : observers) {
			listener.onContactsFiltered(users);
		}
	}

	public void notifyWatchError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onRemoveFailed(event);
		}
	}

	void notifyPhonebookDiff(CursorBundle bundle) {
		for (ContactListListener listener : observers) {
			listener.onGroupAdded(bundle);
		}
	}

	void loadInMemory(CursorBundle bundle) {
		for (ContactListListener listener : observers) {
			listener.onGroupUpdated(bundle);
		}
	}

	void reloadInMemory(CursorBundle bundle) {
		for (ContactListListener listener : observers) {
			listener.onGroupSelected(bundle);
		}
	}

	void updateInMemory(CursorBundle bundle) {
		for (ContactListListener listener : observers) {
			listener.onGroupRemoved(bundle);
		}
	}

	public void notifyMuteChanged(String userId, boolean value) {
		for (ContactListListener listener : observers) {
			listener.onStatusChanged(userId, value);
		}
	}

	public void notifyPinChanged(String id, boolean status) {
		for (ContactListListener listener : observers) {
			listener.onFlagChanged(id, status);
		}
	}

	public void notifyNameChanged(String status) {
		for (ContactListListener listener : observers) {
			listener.onQueryChanged(status);
		}
	}

	public void notifyStatusChanged(String status) {
		for (ContactListListener listener : observers) {
			listener.onTagAdded(status);
		}
	}

	public void notifyOnlineChanged(boolean status) {
		for (ContactListListener listener : observers) {
			listener.onToggled(status);
		}
	}

	public void notifyGroupsReset() {
		for (ContactListListener listener : observers) {
			listener.onLoading();
		}
	}

	public void notifyNameUpdated(String id, String name) {
		for (ContactListListener listener : observers) {
			listener.onPairResult(id, name);
		}
	}

	public void notifyLoaded() {
		for (ContactListListener listener : observers) {
			listener.onRefresh();
		}
	}

	public void notifyFinished() {
		for (ContactListListener listener : observers) {
			listener.onDone();
		}
	}

	public void notifyDisconnected() {
		for (ContactListListener listener : observers) {
			listener.onEmpty();
		}
	}

	/**
	 * The list is stored before listeners are notified, so getGroups and getGroupCount already
	 * give the new value inside their callbacks.
	 */
	public void setGroups(ArrayList<Notification2> notifications) {
		groups = notifications;
		for (ContactListListener listener : observers) {
			listener.onItemsReady(notifications);
		}
	}

	public void notifySyncError(VolleyError event) {
		for (ContactListListener listener : observers) {
			listener.onInviteFailed(event);
		}
	}

	public void notifyPinsCleared() {
		for (ContactListListener listener : observers) {
			listener.onRetry();
		}
	}

	public void notifyNotificationAdded(Notification2 notification) {
		for (ContactListListener listener : observers) {
			listener.onNotificationReceived(notification);
		}
	}

	/**
	 * Returns null until a sync state is set, and again after clearSyncState.
	 */
	public SyncItem getSyncState() {
		return syncState;
	}

	public void clearSyncState() {
		syncState = null;
	}

	/**
	 * Until this is set, loads started without READ_CONTACTS just return without asking for the
	 * permission.
	 */
	public void setPermissionRequester(DialerPadManager phoneDelegate) {
		permissionRequester = phoneDelegate;
	}

}
