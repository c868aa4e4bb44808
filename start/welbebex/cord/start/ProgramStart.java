/*
 * Drives one launch as a JUnit test so that Robolectric's runner can build the Android
 * environment; main only runs that test and turns its result into the exit code. The test resolves
 * the launcher activity, then repeatedly builds, sets up and idles each activity, taking the next
 * started intent as the next screen. Finally it prints the last activity's visible view tree and
 * draws its decor view into a bitmap.
 */
package welbebex.cord.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a program under Robolectric, the host that stands for the phone or the watch: the
 * Application named by the module's manifest is created, the launcher activity is launched with the
 * launcher intent, the activities it starts are followed, and what the screen shows is printed and
 * written as a PNG under target/.
 */
public class ProgramStart {

    public static void main(String[] args) {
        // Failures are printed with their stack traces. Exit code 0 means the launch ran through;
        // 1 means the test threw.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void start() throws Exception {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // resolveActivity finds the activity answering MAIN with LAUNCHER in the app's own
            // package. If the manifest declares none, launcher is null and the next line throws,
            // failing the test.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            Activity activity = null;
            // Follows the activities each screen starts, as the system would launch them.
            for (int i = 0; i < 5 && intent != null; i++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("launching: " + type.getName());
                // setup() takes the activity through create, start, postCreate, resume and
                // visible, so it is on screen before its next started intent is read.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                idle();
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is followed only once.
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    // a system screen, such as the permission request: not one of the program's
                    System.out.println("system request: " + intent.getAction());
                    intent = null;
                }
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            print(root, "  ");
            // A view that was never laid out has a width or height of 0. Math.max keeps the bitmap
            // at least 1x1, so createBitmap does not throw.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The PNG is named after the final activity, for example target/MainActivity.png. The
            // target folder must already exist, or FileOutputStream throws.
            File png = new File("target", activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png.getAbsolutePath());
        }

        private static void idle() {
            // Twenty passes are run rather than one, in case handling a message posts more.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        private static void print(View view, String indent) {
            // A hidden or gone view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            // Only positive ids are looked up by name; a failed lookup just leaves the name off.
            if (view.getId() != View.NO_ID && view.getId() > 0) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    // a generated id has no name
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            // Each line ends with the laid-out size, for example TextView #title "Hello" 320x48.
            System.out.println(line.append(" ").append(view.getWidth()).append('x').append(view.getHeight()));
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
