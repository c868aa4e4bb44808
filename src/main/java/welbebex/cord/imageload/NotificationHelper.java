/*
 * Builds and posts Android notifications for channel events, friend and birthday events and
 * channel invites, and stores the user's on/off switch for each notification category in a private
 * shared-preferences file. Channel notifications that show only text are built, posted and
 * reported to the optional ResultListener within one synchronous call. Notifications that carry a
 * user or channel picture first get the image: a Volley cache entry is decoded on a background
 * AsyncTask, or an ImageRequest is queued on the app's request queue. The builder is passed to
 * callback objects, and the package-private show methods take a prepared builder and a Bitmap to
 * finish the posting. Friend events and direct dispatchMessage calls are also forwarded to the
 * registered ImageLoadListeners.
 */
package welbebex.cord.imageload;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.config.AppConfig;
import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.IntentActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Implements UploadSink. The listener set and channel map are plain collections with no
 * synchronization, so each method here reads or changes them on whatever thread calls it.
 */
public class NotificationHelper implements UploadSink
{
    /**
     * Used to resolve resources, build intents and reach the notification manager for the lifetime
     * of this object.
     */
    private Context context;
    private SharedPreferences preferences;
    /**
     * Receivers of dispatchMessageToListeners. The LinkedHashSet keeps registration order and
     * never holds the same listener twice.
     */
    private final Set<ImageLoadListener> listeners;

    private ArrayList<UserData> messageQueue = new ArrayList<>();
    /**
     * Keyed by channel id. In this class the only change to the map is clearChannelNotification
     * removing a channel's entry.
     */
    private HashMap<String, ArrayList<UserData>> channelMessages = new HashMap<>();

    public NotificationHelper(Context context)
    {
        this.context = context;
        // Every should/set pair below reads and writes keys in this one private file. Because each
        // getter checks for the key first, an absent key reads as enabled.
        preferences = context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        listeners = new LinkedHashSet<>();
    }

    /**
     * Posts a text notification for a new message in one channel and then calls
     * listener.onComplete on the same thread. Type code 15 goes into both the intent extra and the
     * tag. The tag's hash code becomes the notification id, so a second call for the same channel
     * replaces the first notification rather than adding one, as long as buildTag returns the same
     * string for the same inputs.
     */
    public void notifyNewMessage(String channelId, String channelName, String colorString, ResultListener listener, boolean doVibrate)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        // The resource string is a format pattern, and channelName fills its placeholder.
        String notifMessage = String.format(context.getResources().getString(R.string.notification_new_message_in_channel), channelName);
        // The tone is an android.resource URI inside this package. It is attached only when
        // doVibrate is set, so a quiet call still posts the notification but without sound.
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            // The int argument is the audio stream type. Sound, vibration and lights are all gated
            // on doVibrate.
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        // NEW_TASK lets the activity start from a notification tap, where there is no calling
        // activity. SINGLE_TOP lets an existing top instance of DialerPadActivity receive the
        // intent instead of stacking a new copy.
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        channelIntent.putExtra("notification_type", 15);
        channelIntent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelId);

        String tag = IntentActions.buildTag(15, channelId, null);
        // Using the tag as the action makes intents for different types or channels unequal under
        // Intent.filterEquals. Each therefore gets its own PendingIntent even though every request
        // code in this class is 0.
        channelIntent.setAction(tag);

        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent so the fresh extras are
        // used. FLAG_ONE_SHOT lets the tap fire it only once.
        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        // On Jelly Bean and later, the expanded notification shows the whole message. Older
        // platforms show only the single content line set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        // Local-only keeps the notification from being bridged to connected wearable devices.
        builder.setLocalOnly(true);

        if (doVibrate)
        {
            // The channel's color string is parsed to an ARGB int, and the LED blinks in that
            // color for 1000 ms on and 1500 ms off.
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        // Build() is used from Jelly Bean on, and the older getNotification() name below that;
        // both return the assembled Notification.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        // A null tag skips posting, but onComplete is still called below. A caller's completion
        // callback therefore does not prove that a notification was shown.
        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Same steps as notifyNewMessage, but with the people-love-your-channel text and type code 16
     * in both the extra and the tag. Its notification id therefore differs from a new-message
     * notification for the same channel, and the two can be shown together.
     */
    public void notifyPeopleLoveChannel(String channelId, String channelName, String colorString, ResultListener listener, boolean doVibrate)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));


        // channelName is the only format argument for this string.
        String notifMessage = String.format(context.getResources().getString(R.string.message_people_love_your_channel_message), channelName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Type 16 is what separates this tap from the other channel notifications that open the
        // same activity with the same channel id extra.
        channelIntent.putExtra("notification_type", 16);
        channelIntent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelId);

        String tag = IntentActions.buildTag(16, channelId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (doVibrate)
        {
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Posts the lots-of-fans notification for a channel with type code 17, then reports
     * completion. A repeat for the same channel reuses the same id and replaces the earlier one.
     */
    public void notifyLotsOfFans(String channelId, String channelName, String colorString, ResultListener listener, boolean doVibrate)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        String notifMessage =String.format(context.getResources().getString(R.string.message_lots_of_fans_in_channel), channelName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Type 17 in the extra matches the code used for the tag just below.
        channelIntent.putExtra("notification_type", 17);
        channelIntent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelId);

        String tag = IntentActions.buildTag(17, channelId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (doVibrate)
        {
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        // The id is tag.hashCode(), so it can be negative or collide with another tag's hash. Two
        // different tags with equal hashes would replace each other's notifications.
        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Posts one summary notification that is not tied to a channel. No channel id extra is added
     * and the tag is built from type 18 with null id and name, so every call maps to the same
     * notification id and replaces the previous summary. channelName only fills the message text.
     * The parameter order differs from the other channel methods: doVibrate comes before the
     * listener.
     */
    public void notifyNewMessagesInChannels(String channelName, boolean doVibrate, ResultListener listener)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        String notifMessage = String.format(context.getResources().getString(R.string.message_new_messages_in_channels), channelName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The tapped intent carries only the type, so the activity gets no channel to open.
        channelIntent.putExtra("notification_type", 18);

        String tag = IntentActions.buildTag(18, null, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (doVibrate)
        {
            // No channel color is given here, so the lights use the fixed int -1 instead of a
            // parsed color.
            builder.setLights(-1, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Posts the best-of-yesterday notification for a channel, with type 20 in the extra and the
     * tag, then calls onComplete. It follows the same build-and-post order as the other channel
     * methods.
     */
    public void notifyBestOfYesterday(String channelId, String channelName, String colorString, ResultListener listener, boolean doVibrate)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        String notifMessage = String.format(context.getResources().getString(R.string.notif_best_of_yesterday), channelName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Type 20 is set both here and in buildTag so the extra and the notification id stay tied
        // to the same event kind.
        channelIntent.putExtra("notification_type", 20);
        channelIntent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelId);

        String tag = IntentActions.buildTag(20, channelId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (doVibrate)
        {
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Posts the today's-channel call-to-action notification with type 21. Lights use the parsed
     * channel color only when doVibrate is true.
     */
    public void notifyTodaysChannel(String channelId, String channelName, String colorString, ResultListener listener, boolean doVibrate)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));


        String notifMessage = String.format(context.getResources().getString(R.string.notif_CTA_todays_channel), channelName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Type 21 distinguishes this tap from the other channel events sharing the channel id
        // extra.
        channelIntent.putExtra("notification_type", 21);
        channelIntent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelId);

        String tag = IntentActions.buildTag(21, channelId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (doVibrate)
        {
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Starts getting the channel image and returns at once. The builder, channel id, color string,
     * name and listener go to the callback objects, so this method never calls onComplete itself.
     * A cached entry is decoded by the circle loader on AsyncTask.THREAD_POOL_EXECUTOR, which lets
     * it run alongside other AsyncTasks. Without a cache entry, an ImageRequest for imageUrl is
     * queued with separate success and error callbacks, so a failed download still reaches code
     * holding the same builder and listener.
     */
    public void notifyChannelImage(boolean doVibrate, final String channelName, String imageHash, String imageUrl, String channelId, String colorString, ResultListener listener)
    {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // imageHash is the Volley cache key. A hit skips the network request.
        com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(imageHash);
        if (entry != null) {
            BitmapUtils.newCircleLoader(new ImageCallbackAccessor(this, builder, channelId, colorString, channelName, listener))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{entry});
        } else {
            ImageRequest request = new ImageRequest(imageUrl, imageHash,
                    new ImageListenerAccessor(this, builder, channelId, colorString, channelName, listener),
                    new ImageErrorAccessor(this, builder, channelId, colorString, channelName, listener));
            CordApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Finishes a birthday notification from a builder and a Bitmap that may be null. The photo
     * becomes the large icon only when present. The tap intent carries the user id, the color
     * string and type 13. Because its PendingIntent uses flags 0, Android returns an existing
     * matching PendingIntent (same action, same tag) unchanged, with its earlier extras, instead
     * of one holding the new color string.
     */
    void showBirthdayNotification(boolean alertEnabled, final NotificationCompat.Builder builder, final String userId, final String colorString, String userName, Bitmap image, ResultListener listener)
    {
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        // Set user photo
        if (image != null)
            builder.setLargeIcon(image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }

        // userName fills the birthday message format.
        String notifMessage = String.format(context.getResources().getString(R.string.label_say_happy_birthday), userName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        // alertEnabled plays the same role as doVibrate in the channel methods, gating sound,
        // vibration and lights together.
        if (alertEnabled) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        channelIntent.putExtra("welbebex.intent.extra.NOTIFICATION_USER_ID", userId);
        channelIntent.putExtra("welbebex.intent.extra.COLOR", colorString);
        channelIntent.putExtra("notification_type", 13);

        // The tag combines type 13 with the user id, so each user's birthday notification has its
        // own id.
        String tag = IntentActions.buildTag(13, userId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (alertEnabled)
        {
            // The user's color string drives the LED color, blinking 1000 ms on and 1500 ms off.
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        // onComplete runs after the notify call on the thread that called this method.
        if (listener != null)
            listener.onComplete();
    }

    /**
     * Gets the user picture for a birthday notification using the same two paths as
     * notifyChannelImage: a cache hit keyed by userHash is decoded on the thread pool, otherwise
     * userImage is requested over the network. alertEnabled travels with the builder, user id,
     * color, name and listener into the callbacks, so this method itself posts nothing and calls
     * no listener.
     */
    public void notifyBirthday(boolean alertEnabled, final String colorString, String userHash, String userImage, String userName, String userId, ResultListener listener)
    {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(userHash);
        if (entry != null) {
            BitmapUtils.newCircleLoader(new FlaggedImageCallbackDirect(this, alertEnabled, builder, userId, colorString, userName, listener))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{entry});
        } else {
            ImageRequest request = new ImageRequest(userImage, userHash,
                    new FlaggedImageListenerDirect(this, alertEnabled, builder, userId, colorString, userName, listener),
                    new FlaggedImageErrorDirect(this, alertEnabled, builder, userId, colorString, userName, listener));
            CordApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Gets the user picture for a friend-joined notification, cached entry first, network request
     * otherwise. It returns before any notification exists, and the listener goes to the callbacks
     * with the builder and the alert flag.
     */
    public void notifyFriendJoined(boolean alertEnabled, String userId, String userHash, String userImage, String userName, String colorString, ResultListener listener)
    {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(userHash);
        if (entry != null) {
            BitmapUtils.newCircleLoader(new FlaggedImageCallbackAccessor(this, alertEnabled, builder, colorString, userId, userName, listener))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{entry});
        } else {
            ImageRequest request = new ImageRequest(userImage, userHash,
                    new FlaggedImageListenerAccessor(this, alertEnabled, builder, colorString, userId, userName, listener),
                    new FlaggedImageErrorAccessor(this, alertEnabled, builder, colorString, userId, userName, listener));
            CordApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Posts the friend-joined notification with type 12. It then forwards a UserData built from
     * the id, name and parsed color to every ImageLoadListener with flag 12 and no SyncMessage,
     * and only after that calls onComplete. Listeners therefore run after the notification is
     * posted and before the caller is told the work is done.
     */
    void showFriendJoinedNotification(final boolean alertEnabled, final NotificationCompat.Builder builder, final String userId, String userName, final String colorString, Bitmap image, ResultListener listener)
    {
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        // Set user photo
        if (image != null)
            builder.setLargeIcon(image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The photo is offered as a big picture here; image may be null when no picture was
            // obtained.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }

        String notifMessage = String.format(context.getResources().getString(R.string.label_friend_joined), userName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (alertEnabled) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        channelIntent.putExtra("welbebex.intent.extra.NOTIFICATION_USER_ID", userId);
        // The friend flag is what separates this intent's extras from the birthday intent, which
        // carries the same user id extra without it.
        channelIntent.putExtra("welbebex.intent.extra.NOTIFICATION_IS_FRIEND", true);
        channelIntent.putExtra("welbebex.intent.extra.COLOR", colorString);
        channelIntent.putExtra("notification_type", 12);

        String tag = IntentActions.buildTag(12, userId, null);
        channelIntent.setAction(tag);

        // With flags 0, an existing PendingIntent matching this action is returned as it was first
        // created.
        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, 0);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (alertEnabled)
        {
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        // The notification id is the hash of the type-12 tag for this user, so a later
        // friend-joined event for the same user replaces this one.
        notificationManager.notify(tag.hashCode(), notification);

        // The listener payload reuses UserData: the cord key holds the user id and the level field
        // holds the parsed color int.
        UserData data = new UserData();
        data.setCordKey(userId);
        data.setUsername(userName);
        data.setLevel(BitmapUtils.parseColor(colorString));
        // Flag 12 tells listeners this is a friend event. alertEnabled is passed on so a listener
        // can apply the same alert choice.
        dispatchMessageToListeners(data, image, null, 12, alertEnabled);

        if (listener != null)
            listener.onComplete();
    }
    
    /**
     * Same steps as showFriendJoinedNotification, but with the friend-added text and a tag built
     * from type 19. Its notification id therefore differs from a friend-joined notification for
     * the same user, while the intent extra and the listener flag both stay 12. The listeners are
     * called before onComplete.
     */
    void showFriendAddedNotification(final boolean alertEnabled, final NotificationCompat.Builder builder, final String userId, String userName, final String colorString, Bitmap image, ResultListener listener)
    {
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        // Set user photo
        if (image != null)
            builder.setLargeIcon(image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }

        // userName fills the friend-added message format.
        String notifMessage = String.format(context.getResources().getString(R.string.notif_friend_added_you), userName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (alertEnabled) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        channelIntent.putExtra("welbebex.intent.extra.NOTIFICATION_USER_ID", userId);
        channelIntent.putExtra("welbebex.intent.extra.NOTIFICATION_IS_FRIEND", true);
        channelIntent.putExtra("welbebex.intent.extra.COLOR", colorString);
        channelIntent.putExtra("notification_type", 12);

        // Type 19 only affects the tag, and through it the action string and the notification id.
        String tag = IntentActions.buildTag(19, userId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, 0);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }

        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        if (alertEnabled)
        {
            int color = BitmapUtils.parseColor(colorString);

            builder.setLights(color, 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        notificationManager.notify(tag.hashCode(), notification);

        // The payload is built the same way as for friend-joined: user id as cord key, name, and
        // parsed color as level.
        UserData data = new UserData();
        data.setCordKey(userId);
        data.setUsername(userName);
        data.setLevel(BitmapUtils.parseColor(colorString));
        dispatchMessageToListeners(data, image, null, 12, alertEnabled);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Gets the user picture for a friend-added notification. A cache hit starts the circle loader
     * with execute() instead of executeOnExecutor, so it runs on AsyncTask's default executor. A
     * miss queues an ImageRequest with success and error callbacks. The builder, name, color, id
     * and listener are handed to those callbacks.
     */
    public void notifyFriendAdded(boolean alertEnabled, String userName, String userHash, String userImage, String colorString, String userId, ResultListener listener)
    {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        com.android.volley.Cache.Entry entry = CordApplication.getCacheEntry(userHash);
        if (entry != null) {
            BitmapUtils.newCircleLoader(new ImageCallbackDirect(this, builder, userName, colorString, userId, listener))
                    .execute(new com.android.volley.Cache.Entry[]{entry});
        } else {
            ImageRequest request = new ImageRequest(userImage, userHash,
                    new ImageListenerDirect(this, builder, userName, colorString, userId, listener),
                    new ImageErrorDirect(this, builder, userName, colorString, userId, listener));
            CordApplication.getRequestQueue().add(request);
        }
    }

    /**
     * Posts a channel-invite notification. The inviter's picture becomes the large icon when
     * present, and inviterName and channelName fill the message format in that order. The tap
     * opens the channel with type 14 through a one-shot, cancel-current PendingIntent. No lights
     * are set here, so doVibrate controls only sound and vibration.
     */
    public void showChannelInviteNotification(boolean doVibrate, final NotificationCompat.Builder builder, String inviterName, String channelName, final String channelId, Bitmap image, ResultListener listener)
    {
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));

        // Set user photo
        if (image != null)
            builder.setLargeIcon(image);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image));
        }

        String notifMessage = String.format(context.getResources().getString(R.string.notif_channel_invite), inviterName, channelName);
        Uri tone = Uri.parse("android.resource://"+context.getPackageName()+"/2131099651");

        if (doVibrate) {
            builder.setSound(tone, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        Intent channelIntent = new Intent(context, DialerPadActivity.class);
        channelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        channelIntent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelId);
        channelIntent.putExtra("notification_type", 14);

        // The tag uses type 14 and the channel id, so invites to the same channel share one
        // notification id and the newest replaces the older one.
        String tag = IntentActions.buildTag(14, channelId, null);
        channelIntent.setAction(tag);

        PendingIntent pi = PendingIntent.getActivity(context, 0, channelIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notifMessage));
        }
        builder.setContentText(notifMessage);
        builder.setAutoCancel(true);
        builder.setContentIntent(pi);
        builder.setLocalOnly(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        Notification notification;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            notification = builder.build();
        }else{
            notification = builder.getNotification();
        }

        if (tag != null)
            notificationManager.notify(tag.hashCode(), notification);

        if (listener != null)
            listener.onComplete();
    }

    /**
     * Drops the stored message list for the channel. On tablets it also cancels the notification
     * whose id is the hash of the type-10 tag built from the channel id and name. The name must
     * equal the one used when that tag was first built, or the hash and therefore the id differ
     * and nothing is cancelled. On other devices no notification is cancelled here.
     */
    public void clearChannelNotification(String channelId, String channelName)
    {
        // Clear all messages previously stored for this channel
        if (channelMessages.containsKey(channelId))
            channelMessages.remove(channelId);

        if (CordApplication.isTablet)
        {
            String tag = IntentActions.buildTag(10, channelId, channelName);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.cancel(tag.hashCode());
        }
    }

    /**
     * Returns the stored switch when the key exists. An absent key or null preferences counts as
     * enabled, so a fresh install has invite notifications on.
     */
    public boolean shouldNotifyChannelInvite()
    {
        if (preferences != null)
            if (preferences.contains("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_CHANNEL_INVITE"))
                return preferences.getBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_CHANNEL_INVITE", false);

        // If condition fails, we return true by default
        return true;
    }
    /**
     * apply() updates the in-memory preferences immediately and writes to disk in the background,
     * so a following shouldNotifyChannelInvite call sees the new value at once. Nothing is saved
     * when preferences is null.
     */
    public void setShouldNotifyChannelInvite(boolean notify)
    {
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_CHANNEL_INVITE", notify);
            editor.apply();
        }
    }

    /**
     * Stored new-message switch, defaulting to true when the key has never been written.
     */
    public boolean shouldNotifyNewMessages()
    {
        if (preferences != null)
            if (preferences.contains("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_NEW_MESSAGES"))
                return preferences.getBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_NEW_MESSAGES", false);

        // If condition fails, we return true by default
        return true;
    }

    /**
     * Saves the new-message switch asynchronously with apply(). Once written, the key exists and
     * the getter stops using its enabled default.
     */
    public void setShouldNotifyNewMessages(boolean notify)
    {
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_NEW_MESSAGES", notify);
            editor.apply();
        }
    }

    /**
     * Stored favorite switch. Only a stored false turns it off; a missing key reads as true.
     */
    public boolean shouldNotifyFavorite()
    {
        if (preferences != null)
            if (preferences.contains("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FAVORITE"))
                return preferences.getBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FAVORITE", false);

        // If condition fails, we return true by default
        return true;
    }

    /**
     * Writes the favorite switch with apply(); the in-memory value changes before this method
     * returns.
     */
    public void setShouldNotifyFavorite(boolean notify)
    {
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FAVORITE", notify);
            editor.apply();
        }
    }
    /**
     * Stored friend-joined switch, enabled unless a false has been saved.
     */
    public boolean shouldNotifyFriendJoined()
    {
        if (preferences != null)
            if (preferences.contains("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FRIEND_JOINED"))
                return preferences.getBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FRIEND_JOINED", false);

        // If condition fails, we return true by default
        return true;
    }

    /**
     * Persists the friend-joined switch. Later reads return it instead of the default.
     */
    public void setShouldNotifyFriendJoined(boolean notify)
    {
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FRIEND_JOINED", notify);
            editor.apply();
        }
    }

    /**
     * Stored birthday switch, enabled by default when the key is absent.
     */
    public boolean shouldNotifyFriendBirthday()
    {
        if (preferences != null)
            if (preferences.contains("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FRIEND_BIRTHDAY"))
                return preferences.getBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FRIEND_BIRTHDAY", false);

        // If condition fails, we return true by default
        return true;
    }

    /**
     * Persists the birthday switch through apply(), the same as the other setters.
     */
    public void setShouldNotifyFriendBirthday(boolean notify)
    {
        if (preferences != null)
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("welbebex.co.sharedprefs.KEY_SHOULD_NOTIFY_FRIEND_BIRTHDAY", notify);
            editor.apply();
        }
    }

    /**
     * Registers a listener for dispatchMessageToListeners. Registration order is kept, and adding
     * a listener that is already present changes nothing.
     */
    public void addListener(ImageLoadListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Forwards a user and image to every listener with flag 10 and a null SyncMessage. Type 10 is
     * also the tag type that clearChannelNotification cancels.
     */
    public void dispatchMessage(UserData userData, Bitmap userImage, boolean doVibrate)
    {
        dispatchMessageToListeners(userData, userImage, null, 10, doVibrate);
    }

    /**
     * Calls each listener in registration order on the current thread. If one throws, the rest are
     * not called. If a listener adds another listener while the loop runs, the LinkedHashSet
     * iterator throws ConcurrentModificationException. The flag is 10 from dispatchMessage and 12
     * from the friend notifications.
     */
    public void dispatchMessageToListeners(UserData sender, Bitmap userImage, SyncMessage message, int flag, boolean doVibrate)
    {
        for (ImageLoadListener listener : listeners)
            listener.onImageLoaded(sender, userImage, message, flag, doVibrate);
    }
}
