/*
 * Turns notification data synced from the handheld into local watch notifications, and sends
 * playback requests back to the handheld. The constructor subscribes a listener to the
 * HandheldController. Data items at the notification root path are unpacked and passed to
 * dispatchNotificationFromDataMap, which waits for the contact image to load from its asset, then
 * builds and posts a notification whose actions launch HandheldIntentService or ReplyWearActivity.
 * Messages on the clear path cancel a posted notification by id. requestHandheldToPlayMessage
 * repacks the extras that the playback intents carry and sends them to the handheld, and
 * notifyOnCurrentUserRemoved calls every registered listener.
 */
package welbebex.cord.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;

import welbebex.cord.R;
import welbebex.cord.ReplyWearActivity;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.constants.SharedConstantsW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.handheld.HandheldController;
import welbebex.cord.handheld.HandheldIntentService;
import welbebex.cord.util.BitmapUtilsW;
import welbebex.cord.util.NotificationUtil;

import java.nio.ByteBuffer;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NotificationsControllerW implements DependencyBaseInterface {
    private static final String LOG_TAG = "NotificationsController";

    /**
     * This key also names the nested DataMap that onDataChanged reads, so it has to stay in step
     * with the root path built from it.
     */
    public static final String WEAR_NOTIFICATION_MESSAGE_PATH_KEY = "notification";
    public static final String WEAR_NOTIFICATION_MESSAGE_PATH_ROOT = "/" + WEAR_NOTIFICATION_MESSAGE_PATH_KEY;
    public static final String WEAR_CLEAR_NOTIFICATION_MESSAGE_PATH = "/notification/clear";
    public static final String WEAR_NOTIFICATION_TYPE_KEY = "notification_type";
    public static final String WEAR_NOTIFICATION_SHOULD_VIBRATE_KEY = "should_vibrate";
    public static final String WEAR_NOTIFICATION_ASSET_KEY = "notification_image";
    public static final String WEAR_NOTIFICATION_PLAYBACK_MESSAGE_KEY = "notification_playback";
    public static final String WEAR_NOTIFICATION_PLAYBACK_ACTION = "notification_playback";
    public static final String NOTIFICATION_CONTACT_BITMAP_KEY = "notification_contact_bitmap";
    public static final String NOTIFICATION_CONTACT_NAME_KEY = "notification_contact_name";
    public static final String NOTIFICATION_CONTACT_ID_KEY = "notification_contact_id";
    public static final String NOTIFICATION_ID_KEY = "notification_id";
    public static final String NOTIFICATION_FROM_ID_KEY = "notification_from_id";
    public static final String NOTIFICATION_CREATED_AT_KEY = "notification_created_at";
    public static final String NOTIFICATION_AUDIO_URL_KEY = "notification_audio_url";
    public static final String NOTIFICATION_AUDIO_FILEPATH_KEY = "notification_audio_filepath";
    public static final String NOTIFICATION_MESSAGE_GUID_KEY = "notification_message_guid";
    public static final String NOTIFICATION_MESSAGE_ID_KEY = "notification_message_id";

    public static final int WEAR_NOTIFICATION_TYPE_MESSAGE = 1;

    /**
     * These are the only types dispatchNotificationFromDataMap branches on. Any other value gives
     * a notification with no content text and id -1.
     */
    public static final int NOTIFICATION_TYPE_MESSAGE = 10;
    public static final int NOTIFICATION_TYPE_FAVORITE = 11;
    public static final int NOTIFICATION_TYPE_FRIEND_JOINED = 12;

    private Context context;
    private HandheldController handheldController;
    /**
     * LinkedHashSet keeps registration order for notifyOnCurrentUserRemoved, and a listener added
     * twice is stored once.
     */
    private final Set<NotificationsControllerListener> notificationsControllerListeners;

    private DataMap currentUserDataMap;

    /**
     * Subclasses override only the callbacks they need, since the default does nothing.
     */
    public abstract static class NotificationsControllerListener {
        public void onCurrentUserRemoved() {}
    }

    public NotificationsControllerW(Context context, HandheldController handheldController) {
        this.context = context;
        this.handheldController = handheldController;
        notificationsControllerListeners = new LinkedHashSet();

        // The listener field is already set here, because Java runs field initializers before the
        // constructor body.
        registerListeners();
    }

    //*********************** PRIVATE ***********************//

    private void registerListeners() {
        handheldController.addListener(handheldControllerListener);
    }

    private HandheldController.HandheldControllerListener handheldControllerListener = new HandheldController.HandheldControllerListener() {
        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            // Only an exact match on the clear path is handled. Any other message path is ignored.
            if (messageEvent.getPath().equals(WEAR_CLEAR_NOTIFICATION_MESSAGE_PATH)) {
                // Extract Notification Id
                ByteBuffer buffer = ByteBuffer.wrap(messageEvent.getData());
                // Reads the first four bytes as a big-endian int, which is ByteBuffer's default
                // order. For example, bytes 00 00 00 2A give id 42. A payload shorter than four
                // bytes throws BufferUnderflowException.
                int id = buffer.getInt();
                NotificationManager notificationManager =
                        (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Ids passed to notify below are String hashCode values, so the sender must send
                // that same int for the cancel to match.
                notificationManager.cancel(id);
            }
        }

        @Override
        public void onDataChanged(List<DataEvent> dataEvents) {
            for (DataEvent event : dataEvents) {
                DataItem item = event.getDataItem();
                // compareTo returning 0 means the path equals "/notification" exactly. Child paths
                // are skipped.
                if (item.getUri().getPath().compareTo(WEAR_NOTIFICATION_MESSAGE_PATH_ROOT) == 0) {
                    Log.v(LOG_TAG, "DataItem item URI:" + item.getUri());

                    // Deleted events are ignored, so removing the data item does not cancel a
                    // notification already shown.
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        // The fields sit in a nested DataMap stored under the key "notification",
                        // not at the top level of the item.
                        DataMap dataMap = dataMapItem.getDataMap().getDataMap(WEAR_NOTIFICATION_MESSAGE_PATH_KEY);
                        dispatchNotificationFromDataMap(dataMap);
                    }
                }
            }
        }
    };

    /**
     * All building happens inside the callback, so nothing is posted until the bitmap loader calls
     * fire. dataMap is final so the callback can capture it.
     */
    private void dispatchNotificationFromDataMap(final DataMap dataMap) {
        Asset asset = dataMap.getAsset(WEAR_NOTIFICATION_ASSET_KEY);
        BitmapUtilsW.loadBitmapFromAsset(asset, new BasicCallbackW() {
            @Override
            public void fire(Bitmap fetchedBitmap) {
                int notificationType = dataMap.getInt(WEAR_NOTIFICATION_TYPE_KEY);
                // Stays -1, and is used as both the notification id and the request code, when the
                // type matches none of the branches.
                int cordNotificationIdCustom = -1;
                String contentText = null;
                String fromName = dataMap.getString(NOTIFICATION_CONTACT_NAME_KEY);

                Notification.Builder builder = new Notification.Builder(context);
                builder.setSmallIcon(R.drawable.icon);
                builder.setLargeIcon(fetchedBitmap);

                // This is the default label for the reply action. Only FRIEND_JOINED replaces it.
                int notificationActionResourceId = R.string.notification_reply_string;
                String fromId = dataMap.getString(NOTIFICATION_CONTACT_ID_KEY);
                // Becomes true only when the watch can play audio. It decides where the
                // play-on-phone action goes in the action order.
                boolean hasSpeaker = false;

                // Set only for message notifications. Both play-on-phone blocks below check it for
                // null.
                Intent playOnPhoneIntent = null;
                if (notificationType == NOTIFICATION_TYPE_MESSAGE) {
                    String contentFmt = context.getResources().getString(R.string.notification_label_new_message_from_user);
                    contentText = String.format(contentFmt, fromName);

                    playOnPhoneIntent = new Intent(context, HandheldIntentService.class);

                    String messageId = dataMap.getString(NOTIFICATION_MESSAGE_ID_KEY);
                    String cordNotificationId = NotificationUtil.getNotificationIdForType(notificationType, fromId, messageId);
                    // String.hashCode gives the int id; for example "ab" gives 97*31+98 = 3105.
                    // The same string always yields the same int, so a repeated message replaces
                    // its earlier notification. The result may be negative.
                    cordNotificationIdCustom = cordNotificationId.hashCode();

                    playOnPhoneIntent.putExtra(NOTIFICATION_CONTACT_ID_KEY, dataMap.getString(NOTIFICATION_CONTACT_ID_KEY));
                    playOnPhoneIntent.putExtra(NOTIFICATION_FROM_ID_KEY, dataMap.getString(NOTIFICATION_FROM_ID_KEY));
                    playOnPhoneIntent.putExtra(NOTIFICATION_CREATED_AT_KEY, dataMap.getString(NOTIFICATION_CREATED_AT_KEY));
                    playOnPhoneIntent.putExtra(NOTIFICATION_AUDIO_URL_KEY, dataMap.getString(NOTIFICATION_AUDIO_URL_KEY));
                    playOnPhoneIntent.putExtra(NOTIFICATION_AUDIO_FILEPATH_KEY, dataMap.getString(NOTIFICATION_AUDIO_FILEPATH_KEY));
                    playOnPhoneIntent.putExtra(NOTIFICATION_MESSAGE_ID_KEY, dataMap.getString(NOTIFICATION_MESSAGE_ID_KEY));
                    playOnPhoneIntent.putExtra(NOTIFICATION_MESSAGE_GUID_KEY, dataMap.getString(NOTIFICATION_MESSAGE_GUID_KEY));
                    // Stored as an int equal to cordNotificationIdCustom, which is the id passed
                    // to notify.
                    playOnPhoneIntent.putExtra(NOTIFICATION_ID_KEY, cordNotificationId.hashCode());
                    // A timestamped action keeps this Intent unequal to earlier ones under
                    // Intent.filterEquals. Without it, FLAG_UPDATE_CURRENT would overwrite the
                    // extras of another PendingIntent that shares the same request code.
                    playOnPhoneIntent.setAction(WEAR_NOTIFICATION_PLAYBACK_ACTION + System.currentTimeMillis()); //for pending intent
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)) {
                        // The copy keeps every extra. Its different action keeps it apart from the
                        // play-on-phone PendingIntent, which uses the same request code.
                        Intent playOnWatchIntent = new Intent(playOnPhoneIntent);
                        playOnWatchIntent.setAction("PLAY_ON_WATCH" + System.currentTimeMillis()); //for watch instead

                        PendingIntent pendingIntent = PendingIntent.getService(context, cordNotificationIdCustom, playOnWatchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification.Action action = new Notification.Action.Builder(R.drawable.ic_watch_white,
                            context.getString(R.string.label_play), pendingIntent)
                            .build();
                        builder.addAction(action);
                        hasSpeaker = true;
                    }

                    // Only messages check this flag. Favorites and friend-joined notifications
                    // always vibrate.
                    if (dataMap.getBoolean(WEAR_NOTIFICATION_SHOULD_VIBRATE_KEY)) {
                        builder.setVibrate(SharedConstantsW.NOTIFICATION_VIBRATION);
                    }

                } else if (notificationType == NOTIFICATION_TYPE_FAVORITE) {
                    String messageId = dataMap.getString(NOTIFICATION_MESSAGE_ID_KEY);
                    String cordNotificationId = NotificationUtil.getNotificationIdForType(notificationType, fromId, messageId);
                    cordNotificationIdCustom = cordNotificationId.hashCode();

                    String contentFmt = context.getResources().getString(R.string.notification_label_new_favorite);
                    contentText = String.format(contentFmt, fromName);
                    builder.setVibrate(SharedConstantsW.NOTIFICATION_VIBRATION);
                } else if (notificationType == NOTIFICATION_TYPE_FRIEND_JOINED) {
                    String cordNotificationId = NotificationUtil.getNotificationIdForType(notificationType, fromId, null);
                    cordNotificationIdCustom = cordNotificationId.hashCode();

                    String contentFmt = context.getResources().getString(R.string.notification_label_friend_joined);
                    contentText = String.format(contentFmt, fromName);
                    notificationActionResourceId = R.string.notification_say_hi;
                    builder.setVibrate(SharedConstantsW.NOTIFICATION_VIBRATION);
                }
                builder.setContentText(contentText);

                // With no speaker, play-on-phone is added before reply. With a speaker, the order
                // becomes play on watch, reply, then play on phone, from the block further down.
                if (!hasSpeaker && playOnPhoneIntent != null) {
                    PendingIntent playOnPhonePendingIntent = PendingIntent.getService(context, cordNotificationIdCustom, playOnPhoneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification.Action playOnPhoneAction = new Notification.Action.Builder(R.drawable.play_on_phone,
                        context.getString(R.string.notification_play_on_phone_string), playOnPhonePendingIntent).build();
                    builder.addAction(playOnPhoneAction);
                }

                //Reply Action
                Intent directReplyIntent = new Intent(context, ReplyWearActivity.class);
                directReplyIntent.putExtra(NOTIFICATION_ID_KEY, cordNotificationIdCustom);
                // The bitmap travels as a Parcelable extra, so ReplyWearActivity receives the
                // image without reloading the asset.
                directReplyIntent.putExtra(NOTIFICATION_CONTACT_BITMAP_KEY, fetchedBitmap);
                directReplyIntent.putExtra(NOTIFICATION_FROM_ID_KEY, dataMap.getString(NOTIFICATION_FROM_ID_KEY));
                directReplyIntent.putExtra(NOTIFICATION_CONTACT_ID_KEY, dataMap.getString(NOTIFICATION_CONTACT_ID_KEY));
                directReplyIntent.putExtra(NOTIFICATION_CONTACT_NAME_KEY, dataMap.getString(NOTIFICATION_CONTACT_NAME_KEY));
                // The timestamp serves the same purpose as on the playback intents: each
                // notification's reply PendingIntent keeps its own extras.
                directReplyIntent.setAction("welbebex.cord.notificatioAction" + System.currentTimeMillis());

                // This is an activity PendingIntent, so it does not clash with the service
                // PendingIntents that use the same request code.
                PendingIntent pendingDirectReplyIntent = PendingIntent.getActivity(context, cordNotificationIdCustom, directReplyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentTitle(context.getResources().getString(R.string.app_name));
                // The label is either the reply text or "say hi" for friend joined. The intent
                // carries the contact extras in every case.
                builder.addAction(R.drawable.watch_notification_mic, context.getString(notificationActionResourceId), pendingDirectReplyIntent);


                if (hasSpeaker && playOnPhoneIntent != null) {
                    // The same intent and request code are used here as in the earlier block. Only
                    // one of the two blocks runs, because hasSpeaker is either true or false.
                    PendingIntent playOnPhonePendingIntent = PendingIntent.getService(context, cordNotificationIdCustom, playOnPhoneIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification.Action playOnPhoneAction = new Notification.Action.Builder(R.drawable.play_on_phone,
                        context.getString(R.string.notification_play_on_phone_string), playOnPhonePendingIntent).build();
                    builder.addAction(playOnPhoneAction);
                }

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // A later notify with the same id replaces this notification, and the clear
                // message removes it.
                notificationManager.notify(cordNotificationIdCustom, builder.build());
            }
        });
    }

    public void addListener(NotificationsControllerListener listenerToRegister) {
        notificationsControllerListeners.add(listenerToRegister);
    }

    public void removeListener(NotificationsControllerListener listenerToRemove) {
        notificationsControllerListeners.remove(listenerToRemove);
    }

    /**
     * Copies the extras placed on playOnPhoneIntent under the same keys. NOTIFICATION_ID_KEY is
     * not forwarded. getStringExtra returns null for any extra that is missing.
     */
    public void requestHandheldToPlayMessage(Intent withIntent) {
        DataMap dataMap = new DataMap();

        dataMap.putString(NOTIFICATION_AUDIO_URL_KEY, withIntent.getStringExtra(NOTIFICATION_AUDIO_URL_KEY));
        dataMap.putString(NOTIFICATION_AUDIO_FILEPATH_KEY, withIntent.getStringExtra(NOTIFICATION_AUDIO_FILEPATH_KEY));
        dataMap.putString(NOTIFICATION_CONTACT_ID_KEY, withIntent.getStringExtra(NOTIFICATION_CONTACT_ID_KEY));
        dataMap.putString(NOTIFICATION_CREATED_AT_KEY, withIntent.getStringExtra(NOTIFICATION_CREATED_AT_KEY));
        dataMap.putString(NOTIFICATION_FROM_ID_KEY, withIntent.getStringExtra(NOTIFICATION_FROM_ID_KEY));
        dataMap.putString(NOTIFICATION_MESSAGE_ID_KEY, withIntent.getStringExtra(NOTIFICATION_MESSAGE_ID_KEY));
        dataMap.putString(NOTIFICATION_MESSAGE_GUID_KEY, withIntent.getStringExtra(NOTIFICATION_MESSAGE_GUID_KEY));

        // The DataMap is sent as raw bytes, and the receiver can rebuild it with
        // DataMap.fromByteArray.
        byte[] rawDataMap = dataMap.toByteArray();
        // The playback key is used as the message path, so the handheld must listen on that path.
        handheldController.sendMessageToHandheld(WEAR_NOTIFICATION_PLAYBACK_MESSAGE_KEY, rawDataMap);
    }

    public void notifyOnCurrentUserRemoved() {
        // Listeners are called in the order they were added. The set is iterated directly, so a
        // callback that adds or removes a listener would throw ConcurrentModificationException.
        for (NotificationsControllerListener notificationsControllerListener : notificationsControllerListeners) {
            notificationsControllerListener.onCurrentUserRemoved();
        };
    }
}
