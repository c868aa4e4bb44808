/*
 * Runs Google+ sign-in through a GoogleApiClient, then either signs the user up with the backend
 * or loads visible people and uploads their IDs. signIn clears cached credentials and calls
 * resolveSignIn, which launches a resolution intent, connects, or, when already connected, loads
 * the profile and token. onConnected, onActivityResult and onAccessTokenReceived move the flow
 * forward once access token, display name, email and user id are all present, and signupStarted is
 * checked before signup begins. buildClient must run before anything touches apiClient, and
 * permissionRequester must be set before onActivityResult or signupWithGoogle run.
 */
package welbebex.cord.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.GoogleSignupRequest;
import welbebex.cord.api2.GoogleSyncRequest;
import welbebex.cord.api2.ContactSyncRequest;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.config.AppConfig;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.onboarding.OnboardingStateNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleSignInManager
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  /**
   * Set when the user starts sign-in; makes onConnected fetch a token and onConnectionFailed
   * resolve the error. onConnected clears it after every connection.
   */
  private boolean signInClicked;
  /**
   * Latest failure from onConnectionFailed, kept so resolveSignIn can launch its resolution later.
   */
  private ConnectionResult connectionResult;

  /**
   * True while a resolution intent is showing; onConnectionFailed ignores failures then, and any
   * activity result other than RESULT_CANCELED clears it.
   */
  boolean intentInProgress;
  /**
   * Set by a RESULT_OK activity result so the next connection or result fetches the access token;
   * cleared once a fetch has been started.
   */
  boolean shouldFetchAccessToken = false;
  boolean friendsLoaded = false;
  /**
   * Working lists for the people load; signIn, signOut and fetchGoogleFriends clear them. contacts
   * and friends are later published as two columns.
   */
  ArrayList<String> friendIds = new ArrayList<String>();
  ArrayList<UserData> friends = new ArrayList<UserData>();
  ArrayList<UserData> contacts = new ArrayList<UserData>();

  Context context;

  /**
   * Empty or null until onAccessTokenReceived stores a non-null token; hasAllCredentials requires
   * it.
   */
  String accessToken;
  private String displayName;
  private String email;
  private String googleUserId;

  GoogleApiClient apiClient;
  DialerPadManager permissionRequester;

  private OnboardingStateNotifier onboardingState;

  private static String logTag = "GoogleSignup";

  /**
   * Start time of each friend-ID upload, also handed to that request's listeners; uploadFriendIds
   * publishes results from an empty list only while this list is empty.
   */
  ArrayList<Long> uploadTimestamps = new ArrayList<Long>();
  /**
   * Set when a backend sign-in or signup request is sent; the signup branches in onActivityResult
   * and onAccessTokenReceived check it first. signOut does not reset it.
   */
  boolean signupStarted = false;

  public GoogleSignInManager(Context context) {
    this.context = context;
    this.onboardingState =
        (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
  }

  /**
   * Handles the sign-in resolution result (request code 4) and the authorization result (code 5)
   * with nearly the same steps: RESULT_OK arms the token fetch, any other code disarms it and
   * clears signInClicked; a cancelled result only reconnects a connected client; other results
   * connect, or when already connected load the profile and then fetch the token or start sign-in.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    // Read once up front, so permissionRequester must be non-null here; the value chooses between
    // a direct signInWithGoogle plus friends fetch and signupWithGoogle.
    boolean waitingForPermissions = permissionRequester.isKeyboardShown();

    if (requestCode == 4) {
      log("g+ signin onActivityresult...");
      if (resultCode != Activity.RESULT_OK) {
        log("g+ signin onActivityresult -> signin  error!");
        signInClicked = false;
        shouldFetchAccessToken = false;
      } else {
        log("g+ signin onActivityresult -> auth ok! shouldFetchAccesstoken true");
        shouldFetchAccessToken = true;
      }

      // RESULT_OK is -1 and RESULT_CANCELED is 0, so a code such as 1 gets here with the token
      // fetch disarmed and still clears intentInProgress and connects.
      if (resultCode != Activity.RESULT_CANCELED) {
        intentInProgress = false;
        // Connecting lets onConnected pick up the flow; if a connect is already in flight nothing
        // new is started.
        if (!apiClient.isConnecting() && !apiClient.isConnected()) {
          log("g+ signin onActivityresult -> connecting!");
          apiClient.connect();
        } else if (apiClient.isConnected()) {
          log("g+ signin onActivityresult -> already connected, getting displayname and userId");
          loadCurrentPerson();
          // The token comes first: with none cached a fetch starts, and onAccessTokenReceived
          // continues to signup once it arrives.
          if (shouldFetchAccessToken && TextUtils.isEmpty(accessToken)) {
            log("g+ signin onactivityresult -> fetching accesstoken");
            fetchAccessToken();
            // Cleared right away so a later onConnected does not start a second fetch.
            shouldFetchAccessToken = false;
          } else if (hasAllCredentials() && !signupStarted) {
            log("g+ signin onactivityresult -> auth is ready, trying to just do g+ auth");
            if (waitingForPermissions) {
              CurrentUserController currentUser =
                  (CurrentUserController) CordApplication.getController("currentUserController");

              // Set before the backend call so onAccessTokenReceived and later results skip
              // signup.
              signupStarted = true;

              currentUser.signInWithGoogle(googleUserId, accessToken, email);

              fetchGoogleFriends();
            } else {
              signupWithGoogle();
            }
          }
        }
      } else {
        // A cancelled resolution reconnects a client that is already connected; a disconnected one
        // is left alone.
        if (apiClient.isConnected()) {
          apiClient.reconnect();
        }
      }
    } else if (requestCode == 5) {
      log("g+ authorization onActivityresult...");
      if (resultCode != Activity.RESULT_OK) {
        log("g+ auth onactivityresult -> authorization failure!");
        signInClicked = false;
        shouldFetchAccessToken = false;
      } else {
        log("g+ auth onactivityresult -> authorization okay! shouldFetchAccesstoken true");
        shouldFetchAccessToken = true;
      }

      if (resultCode != Activity.RESULT_CANCELED) {
        intentInProgress = false;
        if (!apiClient.isConnecting() && !apiClient.isConnected()) {
          log("g+ auth onactivityresult -> connecting!");
          apiClient.connect();
        } else if (apiClient.isConnected()) {
          log("g+ auth onactivityresult -> already connected, getting displayname and userId");
          loadCurrentPerson();
          if (shouldFetchAccessToken && TextUtils.isEmpty(accessToken)) {
            log("g+ auth onactivityresult -> fetching accesstoken");
            fetchAccessToken();
          } else if (hasAllCredentials() && !signupStarted) {
            log("g+ auth onactivityResult -> auth is ready, trying to just do g+ auth");
            if (waitingForPermissions) {
              CurrentUserController currentUser =
                  (CurrentUserController) CordApplication.getController("currentUserController");
              signupStarted = true;
              currentUser.signInWithGoogle(googleUserId, accessToken, email);
              fetchGoogleFriends();
            } else {
              signupWithGoogle();
            }
          }
          // Unlike the code 4 branch, the flag is cleared whichever step ran, but only on the
          // already-connected path.
          shouldFetchAccessToken = false;
        }
      } else {
        if (apiClient.isConnected()) {
          apiClient.reconnect();
        }
      }
    }
  }

  public void connect() {
    apiClient.connect();
  }

  public void disconnect() {
    if (apiClient.isConnected()) {
      apiClient.disconnect();
    }
  }

  public boolean isConnected() {
    return apiClient.isConnected();
  }

  /**
   * Only a connected client has its default account cleared and is disconnected and connected
   * again; the cached credentials and lists are reset in every case, while signInClicked and
   * signupStarted keep their values.
   */
  public void signOut() {
    if (apiClient.isConnected()) {
      Plus.AccountApi.clearDefaultAccount(apiClient);
      this.apiClient.disconnect();
      apiClient.connect();
    }

    shouldFetchAccessToken = false;
    friendsLoaded = false;
    email = null;
    displayName = null;
    accessToken = null;
    googleUserId = null;
    contacts.clear();
    friends.clear();
    friendIds.clear();
    uploadTimestamps.clear();
  }

  /**
   * Must run before connect, signIn and every other apiClient user, since apiClient is null until
   * then. The client uses the Plus API with login and profile scopes and reports to this object's
   * connection callbacks.
   */
  public void buildClient(Context context) {
    this.context = context;
    apiClient = new GoogleApiClient.Builder(this.context)
        .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
        .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
        .addApi(Plus.API, Plus.PlusOptions.builder().build())
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addScope(Plus.SCOPE_PLUS_PROFILE)
        .build();
  }

  /**
   * Needs GET_ACCOUNTS; otherwise GoogleSignInRetry is registered under request code 1 and calls
   * signIn again. While the client is connecting the call does nothing; otherwise all cached
   * credentials and lists are cleared before resolveSignIn.
   */
  public void signIn() {

    if (android.support.v4.content.ContextCompat.checkSelfPermission(this.context, "android.permission.GET_ACCOUNTS")
        != PackageManager.PERMISSION_GRANTED) {
      if (this.permissionRequester != null) {
        this.permissionRequester.registerNotification(android.Manifest.permission.GET_ACCOUNTS,
            1,
            new GoogleSignInRetry(this));
      }
      return;
    }

    if (!apiClient.isConnecting()) {
      signInClicked = true;

      shouldFetchAccessToken = false;
      friendsLoaded = false;
      email = null;
      displayName = null;
      accessToken = null;
      googleUserId = null;
      contacts.clear();
      friends.clear();
      friendIds.clear();
      uploadTimestamps.clear();

      resolveSignIn();
    }
  }

  @Override
  public void onConnected(Bundle connectionHint) {
    log("onConnected!");

    if (shouldFetchAccessToken || signInClicked) {
      if (TextUtils.isEmpty(email)
          || TextUtils.isEmpty(googleUserId)
          || TextUtils.isEmpty(displayName)) {
        loadCurrentPerson();
      }
      log("onConnected! shouldFetch: " + shouldFetchAccessToken + " signInClicked: "
          + signInClicked);

      fetchAccessToken();
      shouldFetchAccessToken = false;
    }

    signInClicked = false;
  }

  @Override
  public void onConnectionSuspended(int cause) {
    // Reconnects immediately, whatever the suspension cause.
    apiClient.connect();
  }

  @Override
  public void onConnectionFailed(ConnectionResult result) {
    log("connection failed, !: " + result.toString());

    if (!intentInProgress) {
      log("connection failed -> intentInprogress = false: ");

      // Store the ConnectionResult so that we can use it later when the user clicks
      // 'sign-in'.
      connectionResult = result;

      if (signInClicked || shouldFetchAccessToken) {
        // The user has already clicked 'sign-in' so we attempt to resolve all
        // errors until the user is signed in, or they cancel.
        resolveSignIn();
      }
    } else {
      log("connection failed -> intentInprogress = true... doing nothing i guess?");
    }
  }

  // Loads the profile picture at 720px, dropping any existing query string.
  private void loadProfilePicture(String path) {
    // Splitting on "?" keeps the text before the first question mark, e.g. ".../photo.jpg?sz=50"
    // becomes ".../photo.jpg", and "?sz=720" is then appended.
    path = path.split("\\?")[0];

    ImageRequest picRequest
        = new ImageRequest(
        path + "?sz=720",
        null,

        // Success Callback
        new BitmapResultListener(this),

        new EmptyErrorListener(this));

    CordApplication.getRequestQueue().add(picRequest);
  }

  private void loadCurrentPerson() {
    // Requires a connected client; when no person is returned, the cached fields keep their
    // previous values.
    com.google.android.gms.plus.model.people.Person currentPerson = Plus.PeopleApi.getCurrentPerson(apiClient);

    if (currentPerson != null) {
      log("currentPerson not null, setting fields");
      // The email comes from the account name, not from the Person object.
      email =
          Plus.AccountApi.getAccountName(apiClient);
      displayName = currentPerson.getDisplayName();
      // Starts the picture download before the id is stored; its result arrives later through
      // BitmapResultListener.
      loadProfilePicture(currentPerson.getImage().getUrl());
      googleUserId = currentPerson.getId();
    } else {
      log("currentPerson is null... doing nothing");
    }
  }

  private void fetchAccessToken() {
    new FetchPlusTokenTask(this).execute(new Void[0]);
  }

  /**
   * A null token triggers requestAccessTokenAsync and nothing is stored; a non-null token is
   * cached and starts signup only when the other three credentials are present and signup has not
   * started.
   */
  public void onAccessTokenReceived(String token) {
    if (token == null) {
      requestAccessTokenAsync();
    } else {
      accessToken = token;
      log("g+ Access token: " + token);

      if (hasAllCredentials() && !signupStarted) {
        signupWithGoogle();
        log("Google auth is ready!");
      } else {
        log("Google auth not quite ready yet...");
      }
    }
  }

  private void signupWithGoogle() {
    // When onboarding says contacts were already synced, only friends are reloaded and the flag is
    // cleared so the next call takes the full path; signupStarted is not set on this path.
    if (this.onboardingState != null && this.onboardingState.getContactsSynced()) {
      fetchGoogleFriends();

      this.onboardingState.setContactsSynced(false);
      return;
    }
    // permissionRequester must be non-null here; when isKeyboardShown is true the backend signup
    // is skipped and only friends are fetched.
    if (this.permissionRequester.isKeyboardShown()) {
      fetchGoogleFriends();
    } else {
      this.permissionRequester.notifyColorChanged(2);
      Map<String, Object> userObj = new HashMap<String, Object>();

      userObj.put("google_access_token", accessToken);
      userObj.put("google_user_id", googleUserId);
      userObj.put("email", email);
      userObj.put("name", displayName);
      // Same language_country format as the Facebook signup, e.g. en_US.
      String locale = Locale.getDefault().getLanguage()
          + "_"
          + Locale.getDefault().getCountry();
      if (!TextUtils.isEmpty(locale)) {
        userObj.put("locale", locale);
      }
      String timezoneId = TimeZone.getDefault().getID();
      if (!TextUtils.isEmpty(timezoneId)) {
        userObj.put("timezone", timezoneId);
      }

      JSONObject jsonBody = new JSONObject(userObj);

      signupStarted = true;

      GoogleSignupRequest googleReq = new GoogleSignupRequest(
          new ConnectResultListener(GoogleSignInManager.this),
          new GooglePlusErrorListener(this),
          jsonBody.toString().getBytes());

      CordApplication.getRequestQueue().add(googleReq);
    }
  }

  /**
   * Needs GET_ACCOUNTS and retries through ConnectionRetryCallback under request code 1. Clears
   * the working lists and friendsLoaded before asking the Plus API for visible people;
   * VisibleCirclesResultCallback receives the result.
   */
  public void fetchGoogleFriends() {
    if (android.support.v4.content.ContextCompat.checkSelfPermission(this.context, "android.permission.GET_ACCOUNTS")
        != PackageManager.PERMISSION_GRANTED) {
      if (this.permissionRequester != null) {
        this.permissionRequester.registerNotification(android.Manifest.permission.GET_ACCOUNTS,
            1, new ConnectionRetryCallback(this));
      }
      return;
    }

    log("fetching g+ friends!");
    contacts.clear();
    friends.clear();
    friendIds.clear();
    friendsLoaded = false;
    Plus.PeopleApi.loadVisible(apiClient, null)
        .setResultCallback(new VisibleCirclesResultCallback(this));
  }

  /**
   * A non-empty list is posted to /user/google_circles with its start time recorded. An empty list
   * publishes contacts and friends only when uploadTimestamps is empty and friendsLoaded is set,
   * and otherwise does nothing.
   */
  void uploadFriendIds(ArrayList<String> friendIds) {
    log("uploading g+ friends to backend!");

    if (!friendIds.isEmpty()) {
      // The same timestamp is stored in uploadTimestamps and handed to both listeners.
      long reqTime = System.currentTimeMillis();

      uploadTimestamps.add(reqTime);

      JSONArray jsonBody = new JSONArray(friendIds);

      ContactSyncRequest syncReq = new ContactSyncRequest(
          AppConfig.baseUrl + "/user/google_circles",
          new MergeResultsListener(this, reqTime),
          new PendingLoadErrorListener(this, reqTime),
          jsonBody.toString().getBytes());

      CordApplication.getRequestQueue().add(syncReq);
    } else {
      if (uploadTimestamps.isEmpty()) {
        if (friendsLoaded) {
          // Index 0 holds contacts and index 1 holds friends.
          ArrayList<ArrayList<UserData>> arrayOfColumns = new ArrayList<>();
          arrayOfColumns.add(this.contacts);
          arrayOfColumns.add(this.friends);
          if (permissionRequester != null) {
            permissionRequester.notifyResultsList(arrayOfColumns);
          }
        }
      }
    }
  }

  /**
   * Reached from onAccessTokenReceived when token retrieval yields null.
   */
  final void requestAccessTokenAsync() {
    new ClearTokenTask(this).execute(new Void[0]);
  }

  /**
   * Three cases: a stored failure with a resolution marks intentInProgress and launches its intent
   * through the permission requester when one is set; a connected client loads missing credentials
   * or, when they are complete and isKeyboardShown is true, fetches friends; otherwise it connects
   * and onConnected carries on.
   */
  public void resolveSignIn() {
    if (connectionResult != null && connectionResult.hasResolution()) {
      intentInProgress = true;
      if (permissionRequester != null) {
        permissionRequester.launchIntentSender(connectionResult.getResolution().getIntentSender(),
            new ResetConnectionCallback(this));
      }
    } else if (apiClient.isConnected()) {
      log("Already connected!");
      if (!hasAllCredentials()) {
        loadCurrentPerson();
        fetchAccessToken();
      } else if (permissionRequester.isKeyboardShown()) {
        fetchGoogleFriends();
      }
    } else {
      apiClient.connect();
    }
  }

  public void setPermissionRequester(DialerPadManager permissionRequester) {
    this.permissionRequester = permissionRequester;
  }

  /**
   * All four values must be non-empty; TextUtils.isEmpty treats null and an empty string alike.
   */
  public boolean hasAllCredentials() {
    log("accessToken: " + accessToken + "\ndisplayName: " + displayName + "\nEmail: " + email + 
        "\nuserId: " + googleUserId + "\n");
    return !TextUtils.isEmpty(accessToken)
        && !TextUtils.isEmpty(displayName)
        && !TextUtils.isEmpty(email)
        && !TextUtils.isEmpty(googleUserId);
  }

  /**
   * Sends google_sync as the string "true" or "false" through GoogleSyncRequest.
   */
  public void setGoogleSync(boolean enable) {
    HashMap<String, String> userObj = new HashMap<>();
    userObj.put("google_sync", String.valueOf(enable));

    GoogleSyncRequest googleRequest
        = new GoogleSyncRequest(
        new NoOpSuccessListener2(this),
        new NoOpErrorListener2(this), userObj);

    CordApplication.getRequestQueue().add(googleRequest);
  }

  // Logging is disabled.
  final void log(String msg) {
  }

}
