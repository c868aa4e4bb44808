package welbebex.cord;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import welbebex.cord.account.CurrentUserController;
import welbebex.server.CordServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the server replacement, the host's main looper, a signed-in user and the launcher start. */
public final class PhoneRun {

    private PhoneRun() {
    }

    public static CordServer server() {
        return CordServer.start();
    }

    /** Runs the main looper, where the network's replies arrive, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static CurrentUserController users() {
        return (CurrentUserController) CordApplication.getController("currentUserController");
    }

    /** A user with a name and a photo on the server, signed in through the app's sign-up and sign-in. */
    public static String signIn(String phone, String name) throws NumberParseException {
        CordServer server = server();
        String id = server.createUser(phone, name.toLowerCase(), name);
        server.call(id, "POST", "/user/photo", "photo_object=" + id + ".jpg");
        Phonenumber.PhoneNumber number = PhoneNumberUtil.getInstance().parse(phone, "US");
        users().signUp(number);
        await(() -> server.pinFor(phone) != null);
        users().signIn(number, server.pinFor(phone));
        await(() -> users().hasCurrentUser());
        return id;
    }

    /** Launches MainActivity with the launcher intent and gives the screen it opens. */
    public static Activity launch() {
        return launched().get();
    }

    /** As launch, but gives the opened screen's controller, to drive its lifecycle. */
    public static ActivityController<? extends Activity> launched() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view of the type in the tree under root (root included). */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A touch event of the action at the middle of the view. */
    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
