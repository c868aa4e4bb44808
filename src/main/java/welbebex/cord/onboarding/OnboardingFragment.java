/*
 * Runs the signup flow: it works out from saved shared preferences which onboarding page to open,
 * restores typed fields across recreation, and stores credentials, photo path and sync state as
 * the user goes on. Shared controllers are looked up on attach. The four listener objects are
 * registered in onResume and removed in onPause, so callbacks arrive only while the fragment is
 * resumed. Those listeners call back into the package-visible fields and methods here. Profile
 * photos come from a camera temp file or a picker URI, are scaled for preview, and can be saved as
 * a 180-pixel JPEG for upload.
 */
package welbebex.cord.onboarding;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.google.android.gms.analytics.Tracker;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.TrackerId;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ColorPickerView;
import welbebex.cord.ui.onboarding.EduActionListener;
import welbebex.cord.ui.onboarding.OnboardingEduView;
import welbebex.cord.ui.onboarding.OnboardingView;
import welbebex.cord.util2.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class OnboardingFragment extends Fragment implements EduActionListener {
    /**
     * Holds -1 until determineOnboardingStep picks a page, and stays unchanged when every checked
     * preference key already exists; -1 and 0 both keep the intro screen in front.
     */
    private int onboardingStep = -1;

    CurrentUserController currentUserController;
    OnboardingStateNotifier onboardingStateController;
    private DialerPadManager dialerPadController;
    ColorPickerModel colorController;

    OnboardingView onboardingView;
    OnboardingEduView eduView;

    /**
     * Page inputs saved in onSaveInstanceState and restored in onCreate; while null,
     * loadPreferences rebuilds them from preferences.
     */
    private Bundle enteredFields;
    /**
     * Filled by loadPreferences, with -1 for parts that were never saved.
     */
    com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber;
    private com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil;
    private String username;
    /**
     * Absolute path where the camera writes its picture; the preview decodes it whenever
     * galleryUri is null.
     */
    private String tempCameraFilePath;
    /**
     * Picked image; reset to null after a camera capture so the preview falls back to
     * tempCameraFilePath.
     */
    private Uri galleryUri;
    private ArrayList<UploadInfo> uploadInfo = new ArrayList<>();
    private ArrayList<UploadInfo> knownUploadInfo = new ArrayList<>();
    /**
     * Set whenever an image result arrives; onCreateView rebuilds the preview while it is set,
     * then clears it. It is kept in saved state so a result is not lost across recreation.
     */
    private boolean returnedFromCamera = false;

    public static OnboardingFragment newInstance() {
        return new OnboardingFragment();
    }

    /**
     * Shows a darkened version of the given color in the status bar; below Lollipop nothing
     * happens. An attached activity is required.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // This flag allows us to change the color of the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status must be cleared as well, or the color set next is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(BitmapUtils.darkenColor(color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        // After recreation, the typed fields, camera path and flag come back from the bundle; the
        // picker URI is kept as a string, and an empty one leaves galleryUri null.
        if (savedInstanceState != null) {
            enteredFields = savedInstanceState.getBundle("welbebex.co.onboarding.ENTERED_FIELDS");
            tempCameraFilePath = savedInstanceState.getString("welbebex.co.onboarding.TEMP_CAMERA_FILE_PATH");
            returnedFromCamera = savedInstanceState.getBoolean("welbebex.co.onboarding.DID_RETURN_FROM_CAMERA");
            String profilePhotoPath = savedInstanceState.getString("welbebex.bundle.extra.GALLERY_URI");
            if (!TextUtils.isEmpty(profilePhotoPath)) {
                galleryUri = Uri.parse(profilePhotoPath);
            }
        } else {
            enteredFields = null;
            tempCameraFilePath = null;
            returnedFromCamera = false;
            galleryUri = null;
        }
        // Retained across configuration changes, so fields such as photoView and the listeners
        // keep their values through a rotation without the bundle.
        setRetainInstance(true);
        // Starts with the third color in the user color array, which the onShown callback also
        // uses.
        setStatusBarColor(BitmapUtils.parseColor(getResources().getStringArray(R.array.user_colors)[2]));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Controllers must be bound before onCreateView reads colorController through
        // loadPreferences, and before onResume registers listeners.
        bindControllers();
    }

    /**
     * Looks up each shared controller by name from the application; all four must be present
     * before registerListeners, which calls them without null checks.
     */
    private void bindControllers() {
        currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
        onboardingStateController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
        colorController = (ColorPickerModel) CordApplication.getController("colorController");
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    }

    /**
     * Paired with unregisterListeners; both use the same four listener instances, so removal
     * matches registration.
     */
    private void registerListeners() {
        currentUserController.addListener(userListener);
        onboardingStateController.addListener(onboardingListener);
        dialerPadController.addListener(contactSyncListener);
        colorController.addListener(colorListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void unregisterListeners() {
        currentUserController.removeListener(userListener);
        onboardingStateController.removeListener(onboardingListener);
        dialerPadController.removeListener(contactSyncListener);
        colorController.removeListener(colorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterListeners();
    }

    /**
     * Contact sync starts with a Facebook profile fetch, whose result goes to a
     * FacebookLoginListener bound to this fragment.
     */
    protected void requestContactSync() {
        currentUserController.getAccountManager().fetchFacebookProfile(new FacebookLoginListener(this));
    }

    /**
     * Clears the sync-contacts preference, then opens a plain-text share built from the current
     * user's key and the invite site. An attached activity and a non-null current user are
     * required.
     */
    final void shareInvite() {

        SharedPreferences prefs = getActivity().getSharedPreferences("welbebex.co.sharedprefs", 0);
        // we no longer need to sync contacts
        prefs.edit().putBoolean("welbebex.co.sharedprefs.KEY_SYNC_CONTACTS", false).apply();

        Intent inviteIntent = new Intent();
        inviteIntent.setAction(Intent.ACTION_SEND);

        String userName = currentUserController.getCurrentUser().getUserKey();
        String websiteURL = "http://invite.example";
        // The message resource is a format string filled with the user key first and the site URL
        // second.
        inviteIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(getResources().getString(R.string.text_invite_message_body),
                        userName, websiteURL));
        inviteIntent.setType("text/plain");
        startActivity(inviteIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onboardingView must already exist here because its typed fields are saved; the gallery
        // URI is written only when present.
        outState.putBundle("welbebex.co.onboarding.ENTERED_FIELDS", onboardingView.getEnteredFields());
        outState.putString("welbebex.co.onboarding.TEMP_CAMERA_FILE_PATH", tempCameraFilePath);
        outState.putBoolean("welbebex.co.onboarding.DID_RETURN_FROM_CAMERA", returnedFromCamera);
        if (galleryUri != null) {
            outState.putString("welbebex.bundle.extra.GALLERY_URI", galleryUri.toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs the response body and status code when the server answered, or a no-connection note
     * when it did not; log lines depend on hockeyEnabled, and the stack trace is always printed. A
     * null error does nothing, and nothing is shown to the user.
     */
    void handleError(VolleyError error) {
        if (error != null) {
            if (error.networkResponse != null) {
                // The body bytes are decoded with the platform default charset.
                String errorMessage = new String(error.networkResponse.data);
                if (CordApplication.hockeyEnabled) {
                    Log.e("Network", "ERROR: " + errorMessage + "\n" +
                            "status code: " + error.networkResponse.statusCode);
                }
                error.printStackTrace();
            } else {
                if (CordApplication.hockeyEnabled) {
                    Log.d("Network", "ERROR: Response was null.. are you connected?");
                }
                error.printStackTrace();
            }
        }
    }

    void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes only the parts that are non-null or non-empty, so a later call never erases an
     * earlier value. These keys decide the start page in determineOnboardingStep on the next
     * start. Changes are written with apply, which does not block.
     */
    final void saveCredentials(UserData user, com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phone, AccessToken fbToken, JSONObject fbInfo, String googleToken) {
        SharedPreferences.Editor prefsEditor = getActivity()
                .getSharedPreferences("welbebex.co.sharedprefs", 0).edit();
        if (phone != null) {
            prefsEditor.putLong("welbebex.co.sharedprefs.KEY_PHONE_NUMBER",
                    phone.getNationalNumber());
            prefsEditor.putInt("welbebex.co.sharedprefs.KEY_COUNTRY_CODE",
                    phone.getCountryCode());
            // E.164 joins a plus sign, the country code and the national number; for example,
            // country code 1 with 5551234567 gives +15551234567.
            prefsEditor.putString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING", phoneUtil.format(phone, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164));
        }
        // An expired Facebook token is not saved.
        if (fbToken != null && !fbToken.isExpired()) {
            prefsEditor.putString("welbebex.co.sharedprefs.FACEBOOK_ACCESS_TOKEN", fbToken.getToken());
        }
        if (fbInfo != null) {
            prefsEditor.putString("welbebex.co.sharedprefs.FACEBOOK_USER_ID", fbInfo.optString("id"));
        }
        if (!TextUtils.isEmpty(googleToken)) {
            prefsEditor.putString("welbebex.co.sharedprefs.GOOGLE_PLUS_ACCESS_TOKEN", googleToken);
        }
        if (user != null) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                // The user's email is stored under the session-cookie key and also passed to
                // ApiErrorLog.
                prefsEditor.putString("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", user.getEmail());
                ApiErrorLog.setErrorMessage(user.getEmail());
            }

            if (!TextUtils.isEmpty(user.getUserKey())) {
                prefsEditor.putString("welbebex.co.sharedprefs.KEY_USERNAME", user.getUserKey());
            }
            if (!TextUtils.isEmpty(user.getAvatarUrl())) {
                prefsEditor.putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_URL", user.getAvatarUrl());
            }
            if (!TextUtils.isEmpty(user.getFirstName())) {
                prefsEditor.putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_OBJECT", user.getFirstName());
            }
            if (!TextUtils.isEmpty(user.getProfileUrl())) {
                // The profile URL is stored as the user color, and having this key marks step 0 as
                // done.
                prefsEditor.putString("welbebex.co.sharedprefs.KEY_USER_COLOR", user.getProfileUrl());
            }
        }
        prefsEditor.apply();
    }

    /**
     * Picks the first step whose data is missing, checking keys in a fixed order. For example,
     * with a color and phone saved but no session cookie and no Facebook token, the step is 3.
     * When every key exists, nothing changes and loadPreferences is skipped, so phoneNumber and
     * username are not loaded.
     */
    private void determineOnboardingStep() {
        SharedPreferences prefs = getActivity()
                .getSharedPreferences("welbebex.co.sharedprefs", 0);
        if (!prefs.contains("welbebex.co.sharedprefs.KEY_USER_COLOR")) {
            onboardingStep = 0;
            loadPreferences(prefs);
        } else if (!prefs.contains("welbebex.co.sharedprefs.KEY_PHONE_NUMBER") &&
                !prefs.contains("welbebex.co.sharedprefs.FACEBOOK_ACCESS_TOKEN") &&
                !prefs.contains("welbebex.co.sharedprefs.GOOGLE_PLUS_ACCESS_TOKEN")
                ) {
            onboardingStep = 1;
            loadPreferences(prefs);
        } else if (!prefs.contains("welbebex.co.sharedprefs.KEY_SESSION_COOKIE")) {
            // Without a session cookie, a saved Facebook token sends the user back to step 1;
            // otherwise the user goes to step 3.
            if (!prefs.contains("welbebex.co.sharedprefs.FACEBOOK_ACCESS_TOKEN")) {
                onboardingStep = 3;
            } else {
                onboardingStep = 1;
            }
            loadPreferences(prefs);
        } else if (!prefs.contains("welbebex.co.sharedprefs.KEY_USERNAME")) {
            onboardingStep = 4;
            loadPreferences(prefs);
        } else if (!prefs.contains("welbebex.co.sharedprefs.KEY_USER_PHOTO_URL")) {
            onboardingStep = 5;
            loadPreferences(prefs);
        } else if (!prefs.contains("welbebex.co.sharedprefs.KEY_SYNC_CONTACTS")) {
            onboardingStep = 6;
            loadPreferences(prefs);
        }
    }

    /**
     * Rebuilds phoneNumber from its saved parts, passes the stored session value to ApiErrorLog
     * and reads the username. enteredFields is built only when saved state did not restore it, so
     * restored input wins over preferences.
     */
    private void loadPreferences(SharedPreferences prefs) {
        phoneNumber = new com.google.i18n.phonenumbers.Phonenumber.PhoneNumber();
        // The long is the national number and the int is the country code. -1 marks a value that
        // was never saved.
        phoneNumber.setNationalNumber(prefs.getLong("welbebex.co.sharedprefs.KEY_PHONE_NUMBER", -1L));
        phoneNumber.setCountryCode(prefs.getInt("welbebex.co.sharedprefs.KEY_COUNTRY_CODE", -1));

        String color = prefs.getString("welbebex.co.sharedprefs.KEY_USER_COLOR", "000000");

        String sessionId = prefs.getString("welbebex.co.sharedprefs.KEY_SESSION_COOKIE", "");
        ApiErrorLog.setErrorMessage(sessionId);

        if (enteredFields == null) {
            enteredFields = new Bundle();
            // Black counts as no color, so it is not pre-filled.
            if (colorController.getColor() != Color.BLACK) {
                enteredFields.putInt("welbebex.co.onboarding.USER_COLOR", colorController.getColor());
            }
            // A saved national number such as 5551234567 is pre-filled as the text "5551234567";
            // the -1 default is left out.
            if (phoneNumber.getNationalNumber() != -1L && !TextUtils.isEmpty(Long.toString(phoneNumber.getNationalNumber()))) {
                enteredFields.putString("welbebex.co.onboarding.PHONE_NUMBER", Long.toString(phoneNumber.getNationalNumber()));
            }
            if (phoneNumber.getCountryCode() != -1) {
                // A saved country code such as 44 is pre-filled as "+44".
                String countryCode = Integer.toString(phoneNumber.getCountryCode());
                if (!TextUtils.isEmpty(countryCode)) {
                    countryCode = "+" + countryCode;
                    enteredFields.putString("welbebex.co.onboarding.COUNTRY_CODE", countryCode);
                }
            }
        }
        // An empty string stands for a username that was never saved.
        username = prefs.getString("welbebex.co.sharedprefs.KEY_USERNAME", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragment = inflater.inflate(R.layout.fragment_onboarding_signup, container, false);
        onboardingView = (OnboardingView) fragment.findViewById(R.id.onboarding_view);
        eduView = (OnboardingEduView) fragment.findViewById(R.id.onboarding_edu_view);
        eduView.setOnboardingInterface(this);

        // This must run after both views exist and before setEnteredFields, because it may build
        // enteredFields.
        determineOnboardingStep();
        if (enteredFields != null) {
            onboardingView.setEnteredFields(enteredFields);
        }
        // Steps -1 and 0 hide the onboarding view and leave the intro in front until onSkip or
        // onNext; any other step hides the intro and jumps straight to that page.
        if (onboardingStep == -1 || onboardingStep == 0) {
            onboardingView.setVisibility(View.GONE);
        } else {
            eduView.hide();
            onboardingView.goToPage(onboardingStep);
        }
        // Shows a picture whose result arrived before this view existed, once, then clears the
        // flag.
        if (returnedFromCamera) {
            returnedFromCamera = false;
            updatePhotoPreview();
        }
        onboardingView.setAnalyticsScreenViewCallback(new PhoneNumberListener(this));
        trackScreen("Signup: Intro");
        return fragment;
    }

    /**
     * Sets result code 9 for the caller, then closes the host activity; an attached activity is
     * required.
     */
    final void finishOnboarding() {
        getActivity().setResult(9);

        getActivity().finish();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the launchers: 1 for the camera, 2 for the pre-KitKat content
        // chooser and 3 for the document picker. Results that are not OK are ignored. Each success
        // sets returnedFromCamera, so a view created later still shows the preview.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            returnedFromCamera = true;
            // just reset to null, since we now use tempFilePath
            galleryUri = null;
            if (onboardingView != null) {
                updatePhotoPreview();
            }
        } else if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {
            galleryUri = data.getData();
            returnedFromCamera = true;
            if (onboardingView != null) {
                updatePhotoPreview();
            }
        } else if (requestCode == 3
                && resultCode == Activity.RESULT_OK) {
            // keep access to the picked document
            Uri uri = data.getData();
            galleryUri = data.getData();
            // Only the read and write grant bits from the returned intent are kept, since those
            // are the flags takePersistableUriPermission accepts.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            try {
                // Keeping the grant lets the URI be read again after a restart; a refusal is only
                // logged and the preview still tries to load it.
                getActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            returnedFromCamera = true;
            if (onboardingView != null) {
                updatePhotoPreview();
            }
        }
    }

    /**
     * Picker images are loaded at full size and halved when large; camera images are decoded from
     * the temp file at half resolution. The result goes into one reusable ColorPickerView, which
     * is added to onboardingView only once. Any load error, or a null picker bitmap, leaves the
     * preview unchanged.
     */
    private void updatePhotoPreview() {
        Bitmap bitmap;
        if (galleryUri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), galleryUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            if (bitmap == null) {
                return;
            }
            // Example: a 3000x4000 portrait on a 1080-pixel-wide screen has a ratio of 0.75;
            // because 3000 >= 2160, the width becomes 1500 and the height 1500 / 0.75 = 2000.
            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            int newWidth = bitmap.getWidth();
            int newHeight = bitmap.getHeight();
            if (ratio < 1.0f) {
                // portrait
                if (bitmap.getWidth() >= (metrics.widthPixels * 2)) {
                    newWidth = bitmap.getWidth() / 2;
                } else {
                    newWidth = bitmap.getWidth();
                }
                newHeight = (int) (newWidth / ratio);
            } else {
                // landscape
                if (bitmap.getHeight() >= (metrics.heightPixels * 2)) {
                    newHeight = bitmap.getHeight() / 2;
                } else {
                    newHeight = bitmap.getHeight();
                }
                newWidth = (int) (newHeight * ratio);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        } else {
            // decode the camera picture at half resolution to save memory
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(tempCameraFilePath, bitmapOptions);

        }
        if (photoView == null) {
            photoView = new ColorPickerView(getActivity(), 0);
        }

        photoView.setBitmap(bitmap);
        // The view is added and tinted with the current color only the first time; later calls
        // just swap the bitmap.
        if (onboardingView.indexOfChild(photoView) == -1) {
            onboardingView.addView(photoView);
            photoView.setUserColor(colorController.getColor());
        }
    }

    private ColorPickerView photoView;

    /**
     * Without storage permission, it asks the dialer-pad controller to request it with code 4,
     * passing a CompletionListener, and returns. Otherwise it reserves a unique temp file name and
     * deletes the empty file, keeping only its path. It records that path for the preview and
     * starts the capture with code 1, but only if some app can handle it.
     */
    public void launchCamera() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (dialerPadController != null) {
                dialerPadController.registerNotification(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        4,
                        new CompletionListener(this));
            }
            return;
        }
        File tempFile;
        try {
            tempFile = createTempImageFile("picture", ".jpg");
            // A failed delete is only logged; a null file means the temp folder could not be
            // created.
            if (tempFile != null && !tempFile.delete()) {
                Log.e("picz", "Couldn't delete temporary file...");
            } else if (tempFile == null) {
                // we've got a big problem here, we've maxxed out our storage...
                Toast.makeText(getActivity(), "Cannot take picture - not enough free space!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            // we've got a big problem here, we've maxxed out our storage...
            Toast.makeText(getActivity(), "Cannot take picture - not enough free space!", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri uri = Uri.fromFile(tempFile);
        tempCameraFilePath = tempFile.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Before KitKat a chooser over ACTION_GET_CONTENT answers with code 2; from KitKat on, the
     * document picker answers with code 3 so its URI grant can be kept.
     */
    public void pickImage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Pick one!"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Returns null when the .temp folder under external storage is missing and cannot be created;
     * createTempFile adds a generated part between prefix and suffix, so names do not clash.
     */
    private File createTempImageFile(String prefix, String suffix) throws IOException {
        final File root = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.temp/");
        if (!root.exists()) {
            if (!root.mkdir()) {
                return null;
            }
        }
        return File.createTempFile(prefix, suffix, root);
    }

    /**
     * Scales to 180x180 without keeping the aspect ratio and writes a full-quality JPEG to a fixed
     * path in app storage. The path is recorded in preferences before writing. The file is then
     * read back into bytes and passed with the path to the view's confirmation step. If reading
     * fails, photoBytes stays null.
     */
    public void saveProfilePhoto(Bitmap bitmap, int userColor) {

        // resize the bitmap
        Bitmap result = Bitmap.createScaledBitmap(bitmap, 180, 180, true);
        FileOutputStream out = null;
        String filepath = getActivity().getFilesDir().getAbsolutePath() + "/user_image.jpeg";
        getActivity().getSharedPreferences("welbebex.co.sharedprefs", 0)
                .edit().putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_PATH", filepath)
                .apply();
        try {
            out = new FileOutputStream(filepath);

            // write the compressed bitmap at the destination specified by filename.
            result.compress(Bitmap.CompressFormat.JPEG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File file = new File(filepath);
        FileInputStream fileStream;
        try {
            fileStream = new FileInputStream(file);
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            return;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The buffer is sized to the scaled bitmap's pixel bytes, for example 180 * 180 * 4 =
        // 129600 at four bytes per pixel, so the compressed JPEG is usually read in one pass.
        byte[] buffer = new byte[result.getByteCount()];
        byte[] photoBytes = null;
        int bytesRead;
        try {
            while ((bytesRead = fileStream.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }
            photoBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The preview is removed and dropped so a later updatePhotoPreview builds a new one;
        // confirmation is asked only while a preview existed.
        if (photoView != null) {
            if (onboardingView != null && onboardingView.indexOfChild(photoView) != -1) {
                onboardingView.removeView(photoView);
                photoView = null;
            }
            onboardingView.confirmProfilePhoto(result, new PhotoUploadListener(this, filepath, photoBytes));
        }
    }

    public void updateProgress(int totalNumberOfContacts, int numberOfInvitedContacts) {
        onboardingView.setScrollPosition(totalNumberOfContacts, numberOfInvitedContacts);
    }

    /**
     * Listener instances are created once per fragment and reused by both registration and
     * removal.
     */
    private UserListener userListener = new OnboardingFlowListener(this);
    private ColorPickerListener colorListener = new ColorChangeListener(this);

    final void onUsernameChanged(String username) {

    }

    private DialerPadListener contactSyncListener = new ContactSyncListener(this);

    /**
     * Skipping the intro clears the color requirement and shows the welcome page, whereas onNext
     * requires a color and shows the profile page.
     */
    @Override
    public void onSkip() {
        onboardingView.setVisibility(View.VISIBLE);
        onboardingStateController.setColorRequired(false);
        onboardingView.showWelcomePage();
    }

    @Override
    public void onNext() {
        onboardingView.setVisibility(View.VISIBLE);
        onboardingStateController.setColorRequired(true);
        onboardingView.showProfilePage();
    }

    OnboardingStateListener onboardingListener = new OnboardingCallbacks(this);

    /**
     * Sends a screen view to the app tracker only while an activity and application are present
     * and the tracker exists.
     */
    final void trackScreen(String screenName) {
        android.app.Application theApp = getActivity() != null && getActivity().getApplication() != null
                ? getActivity().getApplication() : null;

        if (theApp != null) {
            Tracker tracker = CordApplication.getTracker(TrackerId.APP_TRACKER);

            if (tracker != null) {
                tracker.setScreenName(screenName);
                tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
            }
        }
    }
}
