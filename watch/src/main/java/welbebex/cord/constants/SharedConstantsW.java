/*
 * Shared names, identifiers, timings and request codes for the watch app, kept as static fields so
 * other classes read one definition.
 */
package welbebex.cord.constants;

public class SharedConstantsW {

    public static final String SHARED_PREFS_NAME = "welbebex.co.sharedprefs";
    public static final String PREFS_KEY_LOGGED_IN = "welbebex.co.sharedprefs.KEY_LOGGED_IN";

    public static final String CORD_NOTIFICATION_ACTION = "welbebex.cord.notificatioAction";
    public static final int CORD_NOTIFICATION_ID = 1;

    public static final String AUDIO_RECORDER_THREAD = "welbebex.thread.AudioRecorderThread";

    public static final int MESSAGE_LENGTH_MAX_SECONDS = 12;
    /**
     * Computed as 12 * 1000 = 12000 milliseconds, the int product widened to long.
     */
    public static final long MESSAGE_LENGTH_MAX_MILLIS = MESSAGE_LENGTH_MAX_SECONDS * 1000;

    public static final int DELAY_BEFORE_DISMISSING_TASK_ACTIVITY = 2000; // 2 seconds

    public static final int WEAR_NATIVE_PHOTO_SIZE = 180;

    /**
     * Android vibration pattern in milliseconds, alternating wait and vibrate durations: wait 0,
     * buzz 50, wait 80, buzz 50, wait 160, buzz 250.
     */
    public static final long[] NOTIFICATION_VIBRATION = {0, 50, 80, 50, 160, 250};

    public static int PRERECORDING_DURATION = 500;
    public static int PRERECORDING_TO_STATIC_DURATION = 200;
    public static int SLIDE_DURATION = 300;
    public static int LIST_VIEW_DURATION = 200;

    public static int REQUEST_CODE_NEW_MESSAGE_ACTIVITY = 11;
    public static int REQUEST_CODE_REPLY_ACTIVITY = 11;
    public static int REQUEST_CODE_HOWTO = 13;

    public static int RC_PERMISSION_RECORD_AUDIO = 100;
}
