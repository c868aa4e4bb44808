/*
 * Keeps the signed-in user for the app. It holds the in-memory UserData, persists that user's JSON
 * and credentials in SharedPreferences, and sends Volley requests for profile, color, username,
 * birthday, phone sign-up and sign-in, Google login and photo uploads. Small package-private
 * callback classes receive the responses and call back into setCurrentUser, saveUserJson,
 * saveCredentials and the notify methods. Each notify method loops over the registered
 * UserListeners. When a session key is stored, the constructor reloads the cached user and then
 * asks the server for a fresh copy.
 */
package welbebex.cord.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.api.ApiParser;
import welbebex.cord.api2.BirthdayRequest;
import welbebex.cord.api2.CordCallback;
import welbebex.cord.api2.GoogleLoginRequest;
import welbebex.cord.api2.HeaderJsonRequest;
import welbebex.cord.api2.PrivateUserRequest;
import welbebex.cord.api2.RawBodyStringRequest;
import welbebex.cord.api2.SessionJsonRequest;
import welbebex.cord.api2.SessionUserRequest;
import welbebex.cord.api2.TooltipsRequest;
import welbebex.cord.api2.UserUpdateRequest;
import welbebex.cord.api2.UsernameRequest;
import welbebex.cord.config.AppConfig;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.util2.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentUserController implements CordCallback, UploadSink {
    final com.google.i18n.phonenumbers.PhoneNumberUtil phoneNumberUtilRef;
    /**
     * Set by fetchUserSession when it sends a request and set back to null by
     * SessionErrorCallback; no new session request is sent while it is non-null.
     */
    SessionUserRequest userRequest;
    /**
     * These pending fields hold the arguments of the last scheduleUserUpdate call. syncRunnable
     * reads them when its delay ends, so only the latest values reach updateProfile.
     */
    String pendingDisplayName;
    String pendingEmail;
    boolean pendingPlayQuietly;
    String pendingToken;
    UserListener pendingListener;
    /**
     * The number last passed to signUp; getPhoneNumber returns it while no user is loaded.
     */
    private com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber;
    private com.google.i18n.phonenumbers.PhoneNumberUtil phoneNumberUtil;
    private UserData currentUser;
    /**
     * Concurrent queue, so a listener can add or remove listeners during a notify loop without a
     * ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<UserListener> listeners;
    private SharedPreferences prefs;
    /**
     * Used only in onPairReceived, so concurrent calls write their cache files one at a time.
     */
    private final Object lock = new Object();
    private Context context;
    private SignedUrlCache photoStore;
    private GoogleSignInManager sessionStore;
    private FacebookManager accountManager;
    private Handler handler;
    private boolean refreshing;
    private boolean sessionActive;
    /**
     * Written by scheduleUserUpdate, updateProfile, notifyUserLoaded and notifyUserReplaced, and
     * reset to false by notifyLoggedOut.
     */
    private boolean playQuietly;
    private ColorPickerModel colorController;
    private ConnectivityMonitor connectivityMonitor;
    /**
     * The error of the last failed username request, null once one succeeds.
     */
    com.android.volley.VolleyError usernameError;
    /**
     * A single instance is kept so that handler.removeCallbacks can cancel an earlier post before
     * a new one is queued.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            updateProfile(pendingDisplayName, pendingEmail, pendingPlayQuietly, pendingToken, pendingListener);
        }
    };
    private String controllerName = "currentUserController";

    /**
     * If the session key is present in preferences, the cached user is restored here, so listeners
     * added later miss that first onUserLoaded call.
     */
    public CurrentUserController(Context ctx, ConnectivityMonitor monitor, SignedUrlCache store) {
        currentUser = null;
        phoneNumberUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        context = ctx;
        connectivityMonitor = monitor;
        photoStore = store;
        sessionStore = new GoogleSignInManager(context);
        accountManager = new FacebookManager(context);
        sessionStore.buildClient(context);
        prefs = ctx.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        phoneNumberUtilRef = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one; the delayed profile sync later runs on that thread.
        handler = new Handler();
        listeners = new ConcurrentLinkedQueue<UserListener>();
        playQuietly = false;
        // The cast assumes the object registered under this name is a ColorPickerModel.
        colorController = (ColorPickerModel) CordApplication.getController("colorController");

        // The key only has to exist to start restoreSession; ApiErrorLog receives its value only
        // when that value is non-empty.
        if (prefs.contains("welbebex.co.sharedprefs.KEY_SESSION_COOKIE")) {
            String sessionKey = prefs.getString("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", "");
            if (!TextUtils.isEmpty(sessionKey)) {
                ApiErrorLog.setErrorMessage(sessionKey);
            }

            restoreSession();
        }
    }

    /**
     * Success goes to CurrentUserCallback and errors to BlankErrorListener; the flag is passed
     * unchanged to the request.
     */
    public void requestPrivateUser(boolean isAvailable) {
        PrivateUserRequest request = new PrivateUserRequest(
                new CurrentUserCallback(this),
                new BlankErrorListener(this),
                isAvailable);
        CordApplication.getRequestQueue().add(request);
    }

    private void notifyColorChanged(int color) {
        for (UserListener l : listeners) {
            l.onColorChanged(color);
        }
    }

    /**
     * The color controller is updated from the parsed hex before any listener runs, so listeners
     * read the new color.
     */
    void notifyColorHexChanged(String hex) {
        colorController.setColor(BitmapUtils.parseColor(hex));
        for (UserListener l : listeners) {
            l.onColorHexChanged(hex);
        }
    }

    final void notifyPhoneVerified() {
        for (UserListener l : listeners) {
            l.onPhoneVerified();
        }
    }

    public void notifyTooltipsDismissed() {
        for (UserListener l : listeners) {
            l.onTooltipsDismissed();
        }
    }

    public int getUserColor() {
        // With no user loaded, this falls back to the user_color resource; otherwise it returns
        // the user's getLevel value.
        return currentUser != null ? currentUser.getLevel() : context.getResources().getColor(R.color.user_color);
    }

    final void notifyColorPreferenceChanged(String hex, boolean isAvailable) {
        for (UserListener l : listeners) {
            l.onColorPreferenceChanged(hex, isAvailable);
        }
    }

    final void notifyUserLoaded() {
        // Requires a loaded user, since getLevel and isOnline are called on it without a null
        // check.
        UserData udata = getCurrentUser();
        colorController.setColor(udata.getLevel());
        for (UserListener l : listeners) {
            l.onUserLoaded(udata);
        }
        // playQuietly is set after the listeners run, so during their callbacks it still holds the
        // previous value.
        playQuietly = udata.isOnline();
    }

    void notifyServerError(com.android.volley.VolleyError error) {
        for (UserListener l : listeners) {
            l.onServerError(error);
        }
    }

    void notifyUserSynced(UserData udata) {
        for (UserListener l : listeners) {
            l.onUserSynced(udata);
        }
    }

    void notifyUserChangedRemote(UserData udata) {
        for (UserListener l : listeners) {
            l.onUserChangedRemote(udata);
        }
    }

    public boolean isLeftHanded() {
        return prefs.getBoolean("welbebex.co.sharedprefs.KEY_LEFT_HANDED_MODE", false);
    }

    public boolean hasCurrentUser() {
        return getCurrentUser() != null;
    }

    public com.google.i18n.phonenumbers.Phonenumber.PhoneNumber getPhoneNumber() {
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = null;
        if (currentUser != null) {
            try {
                // An empty region means libphonenumber accepts only numbers in international form
                // with a leading plus; any other stored phone throws, and null is returned.
                number = phoneNumberUtil.parse(currentUser.getPhone(), "");
            } catch (com.google.i18n.phonenumbers.NumberParseException e) {
                e.printStackTrace();
            }

        } else {
            number = phoneNumber;
        }
        return number;
    }

    public UserData getCurrentUser() {
        return currentUser;
    }

    public com.android.volley.VolleyError getUsernameError() {
        return usernameError;
    }

    public GoogleSignInManager getSessionStore() {
        return sessionStore;
    }

    public FacebookManager getAccountManager() {
        return accountManager;
    }

    public GoogleSignInManager getSessionManager() {
        return sessionStore;
    }

    private void notifyUserChanged(String displayName, String publicName, boolean isAvailable, String token) {
        for (UserListener l : listeners) {
            l.onUserChanged(displayName, publicName, isAvailable, token);
        }
    }

    void notifyUserRefreshed(UserData user) {
        for (UserListener l : listeners) {
            l.onUserRefreshed(user);
        }
    }

    public boolean hasPhotoUrl() {
        return getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getAvatarUrl());
    }

    /**
     * Success goes to SessionSuccessListener and errors to SessionErrorCallback. SessionCallback
     * is the third argument, and it caches the returned JSON.
     */
    public void fetchUserSession() {
        // only request the session user if no request is pending
        if (userRequest == null) {
            userRequest = new SessionUserRequest(
                    new SessionSuccessListener(this), new SessionErrorCallback(this), new SessionCallback(this));
            CordApplication.getRequestQueue().add(userRequest);
        }
    }

    public boolean hasVerifiedEmail() {
        return currentUser != null && currentUser.isDeleted();
    }

    public boolean hasCompletedProfile() {
        return currentUser != null && currentUser.isArchived();
    }

    /**
     * With no cached JSON it only fetches. With cached JSON it loads that user first, so the UI
     * has data at once, and then still fetches to refresh it.
     */
    private void restoreSession() {
        String userJson = prefs.getString("welbebex.co.sharedprefs.KEY_USER_JSON", "");
        if (userJson.length() == 0) {
            fetchUserSession();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(userJson);
                UserData user = ApiParser.parseUser(jsonObject);
                setCurrentUser(user);

                notifyUserLoaded();
                fetchUserSession();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void notifyRequestError(com.android.volley.VolleyError error) {
        for (UserListener l : listeners) {
            l.onRequestError(error);
        }
    }

    final void notifySessionExpired() {
        for (UserListener l : listeners) {
            l.onSessionExpired();
        }
    }

    /**
     * Clears every preference, including the session key, so the next constructor does not restore
     * a session. The color resets to black before listeners hear onLoggedOut.
     */
    public void logout() {
        currentUser = null;
        colorController.setColor(Color.BLACK);
        prefs.edit().clear().apply();
        photoStore.clearQueues();
        ApiErrorLog.setErrorMessage(null);
        notifyLoggedOut();
    }

    public void setCurrentUser(UserData user) {
        // A change is when no user is loaded yet or the cord keys differ. For example, going from
        // a user with key A to a new UserData with key A only swaps the object; key B clears the
        // photo queues and requests new signed URLs. The user argument must not be null.
        boolean isChanged = (currentUser == null || !currentUser.getCordKey().equals(user.getCordKey()));
        if (isChanged) {
            notifyUserReplaced(user);
            //clear queue from previous user
            photoStore.clearQueues();
            //request photo urls for new user
            photoStore.requestSignedUrls();
        }
        // Assigned after notifyUserReplaced, so inside onUserReplaced getCurrentUser still returns
        // the previous user.
        currentUser = user;
    }

    private void notifyPinRequested() {
        for (UserListener l : listeners) {
            l.onPinRequested();
        }
    }

    @Override
    public void onPairReceived(String key, String filename) {
        // Writes key as the whole content of a file named filename in the cache directory; nothing
        // happens when context is null.
        synchronized (lock) {
            if (context != null) {
                File file;
                // getExternalCacheDir returns null when external storage is unavailable, which
                // triggers the fallback to internal cache below.
                File dir = context.getExternalCacheDir();
                if (dir != null) {
                    //dir exists path can be obtained

                } else {
                    Log.w("DiskCache", "Can't find External Cache Dir, switching to application specific cache directory");
                    dir = context.getCacheDir();
                }
                file = new File(dir, filename);

                FileOutputStream fos = null;
                OutputStreamWriter ng;
                try {
                    // FileOutputStream opened this way replaces any existing file of the same
                    // name.
                    fos = new FileOutputStream(file);
                    ng = new OutputStreamWriter(fos);
                    ng.write(key);
                    ng.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onArrayReceived(JSONArray array) {

    }

    /**
     * Listeners get onColorChanged before the request is sent, so the UI shows the new color at
     * once. ColorUpdateCallback later applies the server's reply, and NetworkErrorCallback reports
     * a failure.
     */
    public void updateColor(int rgb) {
        final String hex = BitmapUtils.colorToHex(rgb);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("color_hex", hex);
        notifyColorChanged(rgb);

        HeaderJsonRequest request = new HeaderJsonRequest(
                AppConfig.baseUrl + "/user/color_hex",
                new ColorUpdateCallback(this, hex),
                new NetworkErrorCallback(this),
                params);
        // Start Async Http Call
        CordApplication.getRequestQueue().add(request);
    }

    public void updateBirthday(int year, int month, int day) {
        HashMap<String, String> params = new HashMap<String, String>();

        // The day of month goes under birth_date; all three values are sent as decimal strings
        // exactly as given.
        params.put("birth_date", String.valueOf(day));
        params.put("birth_year", String.valueOf(year));
        params.put("birth_month", String.valueOf(month));
        BirthdayRequest request = new BirthdayRequest(
                new UserChangedCallback(this),
                new IgnoredErrorListener(this),
                params);
        // Start Async Http Call
        CordApplication.getRequestQueue().add(request);

    }

    void notifyNetworkError(com.android.volley.VolleyError error) {
        for (UserListener l : listeners) {
            l.onNetworkError(error);
        }
    }

    /**
     * Debounces profile edits. Listeners get onUserChanged at once, while the server update waits
     * one second after the last call. Calls at 0 ms, 400 ms and 900 ms produce a single
     * updateProfile at about 1900 ms with the third call's values.
     */
    public void scheduleUserUpdate(String displayName, String email, boolean isOnline, String token, UserListener listener) {
        playQuietly = isOnline;
        this.pendingDisplayName = displayName;
        this.pendingEmail = email;
        this.pendingPlayQuietly = isOnline;
        this.pendingToken = token;
        this.pendingListener = listener;

        notifyUserChanged(displayName, email, isOnline, token);
        handler.removeCallbacks(syncRunnable);
        handler.postDelayed(syncRunnable, 1000);
    }

    //update on server
    public void updateProfile(String name, String email, boolean isArchived, String password, UserListener listener) {
        // Empty name or email is left out of the request, while play_quietly, locale and timezone
        // are always sent when available. password is handed only to ProfileLoadListener and never
        // put in the params.
        playQuietly = isArchived;
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(name)) {
            params.put("display_name", name);
        }

        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }

        // The boolean is sent as the string true or false.
        params.put("play_quietly", String.valueOf(isArchived));
        // Language en with country US gives en_US; an empty country gives en_, which is still
        // sent.
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(locale)) {
            params.put("locale", locale);
        }

        // The default zone's ID string, as TimeZone reports it, for example Europe/Berlin.
        String timezone = TimeZone.getDefault().getID();
        if (!TextUtils.isEmpty(timezone)) {
            params.put("timezone", timezone);
        }

        UserUpdateRequest request = new UserUpdateRequest(
                new ProfileLoadListener(this, password, listener),
                new NoopAuthErrorListener(this),
                params);
        // Start Async Http Call
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * An empty or null username sends nothing and no callback fires.
     */
    public void checkUsernameAvailable(String username) {
        if (!TextUtils.isEmpty(username)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            UsernameRequest request = new UsernameRequest(
                    new ProfileResultListener(this),
                    new ReloadErrorListener(this),
                    params);

            // Start Async Http Call
            CordApplication.getRequestQueue().add(request);
        }
    }

    public void signUp(final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
        // Stored so that getPhoneNumber can return it before any user is loaded.
        this.phoneNumber = phoneNumber;
        HashMap<String, String> params = new HashMap<String, String>();
        // E.164 is a plus sign, the country code and the national number with no separators;
        // country_code sends the numeric code on its own, for example 1.
        params.put("phone", phoneNumberUtilRef.format(phoneNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164));
        params.put("country_code", String.valueOf(phoneNumber.getCountryCode()));
        String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(locale)) {
            params.put("locale", locale);
        }

        String timezone = TimeZone.getDefault().getID();
        if (!TextUtils.isEmpty(timezone)) {
            params.put("timezone", timezone);
        }

        HeaderJsonRequest request = new HeaderJsonRequest(
                AppConfig.baseUrl + "/signup",
                new PhoneNumberFormatListener(this, phoneNumber),
                new SecondaryErrorListener(this),
                params);

        // Start Async Http Call
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Only tells listeners; no request is sent from here.
     */
    public void requestPin() {
        notifyPinRequested();
    }

    public void restorePhoneNumber() {
        // Tries the current user's phone first, then the signUp number, then the E.164 string
        // saved by saveCredentials; whatever it finds goes to signUp.
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsedNumber = getPhoneNumber();
        if (parsedNumber == null) {
            String phoneNumberString = prefs.getString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING", "");
            try {
                // A null region works here because the stored string is in E.164 form with a
                // leading plus.
                parsedNumber = phoneNumberUtilRef.parse(phoneNumberString, null);
            } catch (com.google.i18n.phonenumbers.NumberParseException e) {
                e.printStackTrace();
            }
        }
        signUp(parsedNumber);
    }

    /**
     * verify a user phone number against the pin
     */
    public void signIn(final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsedNumber, String pin) {
        HashMap<String, String> params = new HashMap<String, String>();
        // With an empty pin nothing is sent and no listener is notified.
        if (!TextUtils.isEmpty(pin)) {
            params.put("phone", phoneNumberUtilRef.format(parsedNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164));
            params.put("pin", String.valueOf(pin));

            SessionJsonRequest jsonObjReq = new SessionJsonRequest(
                    AppConfig.baseUrl + "/signin",
                    new PhoneNumberResultListener(this, parsedNumber),
                    new NetworkErrorListener(this),
                    params);

            // Adding request to request queue
            CordApplication.getRequestQueue().add(jsonObjReq);
        }
    }

    /**
     * Uses the same endpoint as updateColor, but FlagUpdateListener gets the hex and online flag,
     * and listeners are not notified before the request. An empty hex sends nothing.
     */
    public void updateColorPreference(String hex, final boolean onlineStatus) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(hex)) {
            params.put("color_hex", hex);

            HeaderJsonRequest request = new HeaderJsonRequest(
                    AppConfig.baseUrl + "/user/color_hex",
                    new FlagUpdateListener(this, hex, onlineStatus),
                    new SaveErrorListener(this),
                    params);

            // Start Async Http Call
            CordApplication.getRequestQueue().add(request);
        }
    }

    /**
     * An empty username sends nothing; NameUpdateListener receives the name and ErrorCodeListener
     * receives errors.
     */
    public void saveUsername(final String username) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);

            HeaderJsonRequest request = new HeaderJsonRequest(
                    AppConfig.baseUrl + "/user/username",
                    new NameUpdateListener(this, username),
                    new ErrorCodeListener(this),
                    params);

            // Start Async Http Call
            CordApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Always sends tooltips=true; there is no method here that turns tooltips back on.
     */
    public void disableTooltips() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tooltips", String.valueOf(true));

        TooltipsRequest request = new TooltipsRequest(
                new IgnoredSuccessListener(this),
                new NullErrorListener(this),
                params);

        CordApplication.getRequestQueue().add(request);
    }

    /**
     * path only gates the upload; the bytes are sent as given, to the next slot from photoStore.
     */
    public void uploadPhotoBytes(String path, byte[] bytes) {
        if (!TextUtils.isEmpty(path)) {
            UploadInfo info = photoStore.nextAudioUpload();
            sendPhotoUpload(info, bytes);
        }
    }

    public void uploadPhoto(Bitmap bitmap) {
        UploadInfo info = photoStore.nextAudioUpload();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Compresses the whole bitmap to JPEG at quality 100 in memory before upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapData = bos.toByteArray();
        sendPhotoUpload(info, bitmapData);
    }

    private void sendPhotoUpload(UploadInfo info, byte[] bytes) {
        // With no upload slot available, nothing is sent. When a slot exists, the bytes go to the
        // slot's put URL with its content type, using a 15000 ms timeout, zero retries and a
        // backoff multiplier of 1.0, so there is exactly one attempt.
        if (info != null) {
            RawBodyStringRequest bitmapRequest = new RawBodyStringRequest(
                    info.getPutUrl(),
                    new AvatarUploadListener(this, info),
                    new ErrorDispatchListener(this),
                    bytes,
                    info.getContentType());
            //extend timeout to 15 seconds
            bitmapRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                    15000,
                    0,
                    1.0F));
            // Adding request to request queue
            CordApplication.getRequestQueue().add(bitmapRequest);
        }
    }

    /**
     * Sends the uploaded object name and bucket to the user photo endpoint; info must not be null.
     */
    void savePhotoInfo(UploadInfo info) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("photo_object", info.getObject());
        params.put("photo_bucket", info.getBucket());

        HeaderJsonRequest request = new HeaderJsonRequest(
                AppConfig.baseUrl + "/user/photo",
                new SessionResultListener(this),
                new SessionErrorListener(this),
                params);
        // Start Async Http Call
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * The three values are turned into a JSON object and sent as raw body bytes. On success,
     * UserLoadCallback keeps accessToken as the stored Google token.
     */
    public void signInWithGoogle(String googleID, String accessToken, String email) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("google_access_token", accessToken);
        params.put("google_user_id", googleID);
        params.put("email", email);
        JSONObject parameters = new JSONObject(params);

        GoogleLoginRequest request = new GoogleLoginRequest(
                new UserLoadCallback(this, accessToken),
                new UserErrorCallback(this),
                parameters.toString().getBytes());

        CordApplication.getRequestQueue().add(request);
    }

    public void addListener(UserListener listener) {
        // The user is not replayed to a new listener; it sees only later notifications.
        listeners.add(listener);
        if (getCurrentUser() != null) {
        }
    }

    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    /**
     * The cached JSON is what restoreSession parses on the next start.
     */
    void saveUserJson(final JSONObject userJson) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("welbebex.co.sharedprefs.KEY_USER_JSON", userJson.toString());
        editor.apply();
    }

    /**
     * Only non-null or non-empty arguments are written, and existing keys for the others are left
     * as they are. A null argument never erases a stored value.
     */
    public void saveCredentials(final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsedNumber, final AccessToken accessToken, final JSONObject userInfo, final String token) {
        final UserData user = getCurrentUser();

        final SharedPreferences.Editor editor = prefs.edit();
        if (parsedNumber != null) {
            editor.putLong("welbebex.co.sharedprefs.KEY_PHONE_NUMBER", parsedNumber.getNationalNumber());
            editor.putInt("welbebex.co.sharedprefs.KEY_COUNTRY_CODE", parsedNumber.getCountryCode());
            editor.putString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING", phoneNumberUtilRef.format(parsedNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164));
        }

        // An expired Facebook token is skipped, and any earlier stored token stays.
        if (accessToken != null && !accessToken.isExpired()) {
            editor.putString("welbebex.co.sharedprefs.FACEBOOK_ACCESS_TOKEN", accessToken.getToken());
        }

        if (userInfo != null) {
            editor.putString("welbebex.co.sharedprefs.FACEBOOK_USER_ID", userInfo.optString("id"));
        }

        if (!TextUtils.isEmpty(token)) {
            editor.putString("welbebex.co.sharedprefs.GOOGLE_PLUS_ACCESS_TOKEN", token);
        }

        if (user != null) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                // The user's email value goes under the session key that the constructor checks,
                // and it is also passed to ApiErrorLog.
                editor.putString("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", user.getEmail());
                ApiErrorLog.setErrorMessage(user.getEmail());
            }
            if (!TextUtils.isEmpty(user.getUserKey())) {
                editor.putString("welbebex.co.sharedprefs.KEY_USERNAME", user.getUserKey());
            }
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                editor.putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_URL", user.getAvatarUrl());
            }

            if (!TextUtils.isEmpty(user.getFirstName())) {
                editor.putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_OBJECT", user.getFirstName());
            }

            if (!TextUtils.isEmpty(user.getProfileUrl())) {
                // Besides storing the color string, this parses it and writes the result into the
                // user object's level, which getUserColor and notifyUserLoaded read.
                user.setLevel(BitmapUtils.parseColor(user.getProfileUrl()));
                editor.putString("welbebex.co.sharedprefs.KEY_USER_COLOR", user.getProfileUrl());
            }

            editor.putBoolean("welbebex.co.sharedprefs.KEY_PLAY_QUIETLY", user.isOnline());
        }
        // apply writes all edits in one asynchronous batch; nothing reaches disk if this line is
        // not reached.
        editor.apply();
    }

    void notifyUsernameChecked(String username) {
        for (UserListener l : listeners) {
            l.onUsernameChecked(username);
        }
    }

    public void notifyStateReset() {
        for (UserListener l : listeners) {
            l.onStateReset();
        }
    }

    public void notifyUsernameChanged(String username) {
        for (UserListener l : listeners) {
            l.onUsernameChanged(username);
        }
    }

    public void notifyUserDataChanged() {
        for (UserListener l : listeners) {
            l.onUserDataChanged();
        }

    }

    public void notifyUserDataReset() {
        for (UserListener l : listeners) {
            l.onUserDataReset();
        }
    }

    final void notifyPinAccepted() {
        for (UserListener l : listeners) {
            l.onPinAccepted();
        }
    }

    void notifyUserSaved(UserData user) {
        for (UserListener l : listeners) {
            l.onUserSaved(user);
        }
    }

    public void notifyLocaleChanged(Locale locale) {
        for (UserListener l : listeners) {
            l.onLocaleChanged(locale);
        }
    }

    final void notifyUserReady() {
        for (UserListener l : listeners) {
            l.onUserReady();
        }
    }

    public final void notifyPhotoChanged() {
        for (UserListener l : listeners) {
            l.onPhotoChanged();
        }
    }

    private void notifyLoggedOut() {
        for (UserListener l : listeners) {
            l.onLoggedOut();
        }
        playQuietly = false;
    }

    public void notifyBirthdayChanged(int year, int month, int day) {
        for (UserListener l : listeners) {
            l.onBirthdayChanged(year, month, day);
        }
    }

    public void notifyBirthdayUpdated(int year, int month, int day) {
        for (UserListener l : listeners) {
            l.onBirthdayUpdated(month, day, year);
        }
    }

    void notifyUserReplaced(UserData newUser) {
        for (UserListener l : listeners) {
            l.onUserReplaced(newUser);
        }
        // Takes the flag from the incoming user, so setCurrentUser syncs playQuietly only when the
        // user actually changes.
        playQuietly = newUser.isOnline();
    }

    void notifySignedIn(String email, com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
        for (UserListener l : listeners) {
            l.onSignedIn(email, phoneNumber);
        }
    }

    public void notifyColorSet(int color) {
        for (UserListener l : listeners) {
            l.onColorSet(color);
        }
    }

    public void notifyGoogleTokenChanged(String token) {
        for (UserListener l : listeners) {
            l.onGoogleTokenChanged(token);
        }
    }
}
