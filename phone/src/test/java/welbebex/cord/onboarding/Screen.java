/*
 * Drives MainActivity and the onboarding activity under Robolectric the way a user would. It finds
 * views by their visible text or type, clicks and touches them, answers dialogs and system
 * prompts, and waits with PhoneRun.await until the app reaches the expected state. The static
 * builders chain: start launches MainActivity and opens the onboarding activity it starts, newUser
 * goes through the tour, and onPhonePage and onUsernamePage go further. onContactsPage signs in
 * first and starts at the photo page. Every action ends with an await, and waitForPage reports the
 * latest toast and server requests when a page is not reached.
 */
package welbebex.cord.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import welbebex.cord.MainActivity;
import welbebex.cord.PhoneRun;
import welbebex.cord.R;
import welbebex.cord.ui.FaceCircleView;
import welbebex.cord.ui.ColorCircleView;
import welbebex.cord.ui.NavBar;
import welbebex.cord.ui.onboarding.OnboardingPhoneEntryView;
import welbebex.cord.ui.onboarding.PinEntryPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: drives the onboarding screen as a user would, by what it shows. */
final class Screen {

    /**
     * Kept so the onboarding result can be handed back later; it is paused and stopped while
     * onboarding is on top.
     */
    final ActivityController<MainActivity> main;
    /**
     * The onboarding activity that every lookup and tap works on.
     */
    final Activity activity;

    private Screen(ActivityController<MainActivity> main, Activity activity) {
        this.main = main;
        this.activity = activity;
    }

    /** The app from its launcher start, as PhoneRun.launch, on the onboarding screen it opens. */
    static Screen start() {
        // A launcher intent, so MainActivity takes its launch path and starts onboarding.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // The onboarding activity is built from the exact intent MainActivity started, extras
        // included.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // MainActivity is paused and stopped as it would be beneath a full-screen activity;
        // finished restarts it.
        main.pause().stop();
        return new Screen(main, Robolectric.buildActivity(OnboardingSignupActivity.class, next).setup().get());
    }

    /** The app from its start, through the intro tour ("Show me how" to its end), on the colour page. */
    static Screen newUser() {
        Screen s = start();
        // Tapping these labels in order steps the tour from its first card to the colour page.
        for (String label : new String[]{"Show me how", "Next", "Continue", "Next", "Let's go"}) {
            s.tap(label);
        }
        return s;
    }

    /** A new user through colour and account type, on the phone number page. */
    static Screen onPhonePage() {
        Screen s = newUser();
        // Clicks the first colour circle shown so that the arrow can move on.
        s.first(s.root(), ColorCircleView.class, null).performClick();
        s.arrow();
        s.tap("Phone number");
        s.waitForPage(2);
        return s;
    }

    /** A new user through colour, account type, phone number and the SMS PIN, on the username page. */
    static Screen onUsernamePage(String phone) {
        Screen s = onPhonePage();
        s.enterPhone(phone);
        s.answer("Is this your number?", AlertDialog.BUTTON_POSITIVE);
        s.enterPin(phone);
        s.waitForPage(4);
        return s;
    }

    /** Hands the finished onboarding's result back to MainActivity as the system would (result, then MainActivity shown again); gives the screens it starts. */
    java.util.Set<String> finished() {
        ShadowActivity onboarding = shadowOf(activity);
        // Precondition: the onboarding activity must already have finished itself.
        assertTrue(activity.isFinishing());
        // Delivers the onboarding result to MainActivity, with the onboarding intent as the
        // request it answers.
        shadowOf(main.get()).receiveResult(activity.getIntent(), onboarding.getResultCode(), onboarding.getResultIntent());
        // Restarting and resuming MainActivity lets it act on the result, as it would when shown
        // again.
        main.restart().start().resume();
        java.util.Set<String> started = new java.util.HashSet<>();
        // Drains every started activity into a set of class names; an empty set means nothing was
        // started.
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        return started;
    }

    /** A user signed in on the server and the device (as PhoneRun.signIn) but with no photo yet: the app opens onboarding at the photo step; a photo from the gallery leads to the contacts page. */
    static Screen onContactsPage(String phone, String username) throws Exception {
        welbebex.server.CordServer server = PhoneRun.server();
        // The user gets a phone number and a username but no display name.
        server.createUser(phone, username, null);
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number =
                com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phone, "US");
        // Signs up and in through the app's user store directly rather than the screens, using the
        // PIN the server generated once it exists.
        PhoneRun.users().signUp(number);
        PhoneRun.await(() -> server.pinFor(phone) != null);
        PhoneRun.users().signIn(number, server.pinFor(phone));
        // The launch waits until the current user is set, so onboarding opens at the photo page 5.
        PhoneRun.await(() -> PhoneRun.users().hasCurrentUser());
        Screen s = start();
        s.waitForPage(5);
        s.pickPhoto();
        s.waitForPage(6);
        return s;
    }

    /** On the photo page: the face, "Gallery", a picture picked in the system's picker, "Looks good" on the preview and on the page. */
    void pickPhoto() {
        // The face opens the photo-source dialog on touch rather than on click, so a down/up pair
        // is dispatched.
        touch(first(root(), FaceCircleView.class, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Picking from the gallery must go through the document picker action.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 400×300 PNG is registered under the picked Uri, so the app's read of that Uri returns
        // a decodable image.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The first Looks good accepts the preview and the second leaves the photo page.
        tap("Looks good");
        tap("Looks good");
    }

    /** On the photo page: the face, "Camera", the storage permission, a picture the camera app writes where it is told, "Looks good" on the preview and on the page. */
    void takePhoto() throws Exception {
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo();
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the capture intent resolves to
        // an activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        touch(first(root(), FaceCircleView.class, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_button).performClick();
        // The camera button asks for the storage permission first, so it is granted before the
        // camera intent is read.
        permission(true);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The app's file:// output reaches the camera app as the media provider's content Uri.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Writes a 400×300 JPEG into the first file of the .temp folder in external storage, which
        // the app must already have created as the camera's output.
        try (FileOutputStream shot = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), ".temp").listFiles()[0])) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        }
        // RESULT_OK with no data intent, the way a camera app answers after writing to
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        tap("Looks good");
        tap("Looks good");
    }

    View root() {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view of a type (and text, for TextViews) under a view, or null. */
    <T extends View> T first(View v, Class<T> type, String text) {
        // Views that are not VISIBLE are skipped along with their whole subtree, so nothing under
        // a hidden parent is ever found.
        if (v == null || v.getVisibility() != View.VISIBLE) return null;
        // The text is compared only when it is given, so a non-null text requires a TextView type.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return type.cast(v);
        // Searches depth-first in child order and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = first(((ViewGroup) v).getChildAt(i), type, text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps the shown text: the nearest view around it that takes clicks. */
    void tap(String text) {
        tap(activity.getWindow(), text);
    }

    /** Taps the text shown in a window (the screen's or a dialog's). */
    void tap(android.view.Window window, String text) {
        View[] v = {null};
        // Polls until the text is shown; the one-element array carries the match out of the
        // lambda.
        PhoneRun.await(() -> (v[0] = first(window.getDecorView(), TextView.class, text)) != null);
        View target = v[0];
        while (!target.hasOnClickListeners()) target = (View) target.getParent();
        target.performClick();
        // An await whose condition is already true, used as a settling step after each action;
        // touch, type, answer and permission end the same way.
        PhoneRun.await(() -> true);
    }

    /** Touches a view (down and up). */
    void touch(View v) {
        // A down followed by an up at (1,1) with no move in between, which the view receives as a
        // tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        PhoneRun.await(() -> true);
    }

    /** Taps the nav bar's right arrow (it has no text to find it by). */
    void arrow() {
        navButton("rightArrowButton");
    }

    /** Taps the nav bar's back arrow. */
    void back() {
        navButton("backButton");
    }

    private void navButton(String name) {
        try {
            // The arrow buttons are private NavBar fields, read by reflection from the first
            // NavBar shown.
            java.lang.reflect.Field f = NavBar.class.getDeclaredField(name);
            f.setAccessible(true);
            View button = (View) f.get(first(root(), NavBar.class, null));
            // A hidden arrow fails the test instead of being clicked when a user could not see it.
            if (button.getVisibility() != View.VISIBLE) throw new AssertionError("no " + name + " shown");
            button.performClick();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field becomes a test failure.
            throw new AssertionError(e);
        }
        PhoneRun.await(() -> true);
    }

    int page() {
        // The pager's current item is the onboarding page number.
        return first(root(), ViewPager.class, null).getCurrentItem();
    }

    void waitForPage(int page) {
        try {
            // Right after a launch the pager may not exist yet, so its presence is part of the
            // condition.
            PhoneRun.await(() -> first(root(), ViewPager.class, null) != null && page() == page);
        } catch (AssertionError e) {
            // Adds the latest toast and the server request log to the failure, so a stalled step
            // shows its cause.
            throw new AssertionError("page " + page + " not reached; toast " + ShadowToast.getTextOfLatestToast()
                    + ", server " + PhoneRun.server().requests(), e);
        }
    }

    /** Types into the text field of an onboarding page. */
    void type(Class<? extends View> page, String text) {
        // Finds the page view first and then its first EditText; setText fills the field directly
        // without key events.
        first(first(root(), page, null), EditText.class, null).setText(text);
        PhoneRun.await(() -> true);
    }

    /** Types the national part of a +1 number and asks to verify it. */
    void enterPhone(String phone) {
        waitForPage(2);
        // Drops the first two characters, the + and the country code 1, so it fits only +1
        // numbers: +12015550123 becomes 2015550123.
        type(OnboardingPhoneEntryView.class, phone.substring(2));
        tap("Verify my number");
    }

    void enterPin(String phone) {
        waitForPage(3);
        // The code is read from the server once it exists, standing where the SMS would deliver
        // it.
        PhoneRun.await(() -> PhoneRun.server().pinFor(phone) != null);
        type(PinEntryPage.class, PhoneRun.server().pinFor(phone));
        tap("OK");
    }

    /** Waits for the dialog with this title and presses one of its buttons. */
    void answer(String title, int button) {
        AlertDialog d = dialog(title);
        // button is AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE, as getButton expects.
        d.getButton(button).performClick();
        PhoneRun.await(() -> true);
    }

    /** The system's answer ("allow" or "deny") to the permission the screen asked for last. */
    void permission(boolean allow) {
        // Answers the latest request, so it must be called right after the app asks.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Consumes the prompt's started activity so that a later getNextStartedActivity sees the
        // app's own intent.
        shadowOf(activity).getNextStartedActivity(); // the system's prompt, answered here
        // A device refuses, without asking, a permission that the manifest does not declare.
        assertTrue(java.util.Arrays.asList(shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
                activity.getPackageName()).requestedPermissions).containsAll(java.util.Arrays.asList(asked.requestedPermissions)));
        // Results start as 0, which is PERMISSION_GRANTED, so allowing needs only the grant to the
        // application, while denying fills every entry with PERMISSION_DENIED.
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        // Builds the reply that a permission prompt returns, keyed by the framework's extra names.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Calls Activity's non-public dispatchRequestPermissionsResult with the original request
        // code, so the app's permission callback runs as it would after a real prompt.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        PhoneRun.await(() -> true);
    }

    /** Waits for the toast with this text. */
    void toast(String text) {
        // Only the latest toast is compared, so an earlier toast with this text no longer counts
        // once another toast follows it.
        PhoneRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    AlertDialog dialog(String title) {
        PhoneRun.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The latest dialog must be showing and must contain the title text somewhere in its
            // window.
            return d != null && d.isShowing() && first(d.getWindow().getDecorView(), TextView.class, title) != null;
        });
        // The cast requires the latest dialog to be an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
