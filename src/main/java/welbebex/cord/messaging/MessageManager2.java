/*
 * Coordinates favorite-message syncing and incoming-message notifications. startSync queues one
 * FavoritesRequest at a time. A success goes through BatchCallback and BatchLoadTask to
 * syncMessages on a background thread and then to notifyBatch, while a Volley error reaches
 * ErrorCallback and then notifyChannelChanged. syncMessages adds each message that has a local
 * file to its thread and sends the rest to downloadMessageFile, which records keys in
 * downloadingIds. The request field and downloadingIds are guarded by lock, and request is reset
 * only when downloadingIds is empty, so no new sync starts while downloads are listed.
 */
package welbebex.cord.messaging;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.api2.FavoritesRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.config.AppConfig;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.IntentActions;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Responsible for coordinating message delivery
 */
public class MessageManager2 implements UploadSink {

    private Context context;

    private CurrentUserController config;
    private ConnectivityMonitor network;

    private WearMessageSender messageFilter;
    private NotificationHelper sink;
    /**
     * A concurrent queue, so listeners can be added or removed from any thread while a notify loop
     * iterates; its iterators do not throw on concurrent change.
     */
    private final ConcurrentLinkedQueue<SyncObserverAdapter> listeners;

    /**
     * Non-null while a sync is in flight or its downloads are still listed; read and written under
     * lock.
     */
    private FavoritesRequest request;
    /**
     * Package-private so ErrorCallback can synchronize on the same monitor.
     */
    final Object lock = new Object();
    /**
     * Keys of messages whose downloads have started. Checking this list keeps a message from being
     * downloaded twice, and it is guarded by lock.
     */
    ArrayList<String> downloadingIds = new ArrayList<>();

    public MessageManager2(Context context,
                           CurrentUserController config,
                           ConnectivityMonitor network,
                           WearMessageSender messageFilter,
                           NotificationHelper sink) {

        this.context = context;
        this.config = config;
        this.network = network;
        this.messageFilter = messageFilter;
        this.sink = sink;

        this.listeners = new ConcurrentLinkedQueue<SyncObserverAdapter>();
    }

    /**
     * Does nothing when offline or when a request is already pending. Listeners get onStarted
     * while the lock is held, before the request is queued.
     */
    public void startSync() {
        if (network.isConnected()) {
            synchronized (lock) {
                if (request == null) {
                    request = new FavoritesRequest(
                            new BatchCallback(this),
                            new ErrorCallback(this), config.getCurrentUser());
                    notifyStarted();
                    CordApplication.getRequestQueue().add(request);
                }
            }
        }
    }

    /**
     * Runs on a background thread from BatchLoadTask; empty input or no connection returns early
     * and clears request when no downloads remain.
     */
    void syncMessages(ArrayList<SyncMessage> list) {
        if (list.isEmpty() || !network.isConnected()) {
            synchronized (lock) {
                clearRequestIfIdle();
            }
            return;
        }
        // One lock hold covers the whole pass, so request and downloadingIds change together with
        // the per-message decisions.
        synchronized (lock) {
            for (int i = 0; i < list.size(); i++) {
                // Grab the inner most sync status here
                SyncMessage status = list.get(i);
                UserData thread = status.getThread();
                ArrayList<SyncMessage> messages = thread.getEntries();
                // A null entry list skips the thread but still runs the idle check below.
                if (messages != null) {
                    for (int j = 0; j < messages.size(); j++) {
                        SyncMessage basicMessage = messages.get(j);

                        // If there is a local copy, process it
                        if (messageFilter.hasLocalFile(basicMessage)) {
                            // hasMessage stops a message already in the thread from being added
                            // again.
                            if (!thread.hasMessage(basicMessage)) {
                                thread.addMessage(basicMessage);
                            }
                        } else {
                            // Post download for the chat
                            downloadMessageFile(basicMessage);
                        }
                    }
                }
                clearRequestIfIdle();
            }
        }
    }

    public void downloadMessageFile(final SyncMessage basicMessage) {
        // The file is named after the client id: client id 42 gives the files directory path plus
        // /msg_42. Deduplication below uses the message key instead.
        final String newPath = "/msg_" + basicMessage.getClientId();
        final String filePath = context.getFilesDir().getAbsolutePath() + newPath;
        final File file = new File(filePath);
        synchronized (lock) {
            if (!downloadingIds.contains(basicMessage.getKey())) {
                downloadingIds.add(basicMessage.getKey());
                // A file already on disk counts as downloaded. The subject points at it, the key
                // is dropped at once, listeners get onMessageReady, and the request may clear.
                if (file.exists()) {
                    basicMessage.setSubject(filePath);
                    downloadingIds.remove(basicMessage.getKey());
                    notifyMessageAdded(basicMessage);
                    clearRequestIfIdle();
                } else {
                    // Here the key stays in downloadingIds after this method returns, which keeps
                    // request set and blocks startSync while it is listed.
                    final FileDownloadRequest downloadRequest = new FileDownloadRequest(basicMessage.getKey(),
                            new AttachmentSaveCallback(this, basicMessage, filePath),
                            new SyncFailureCallback(this, basicMessage), filePath);
                    CordApplication.getRequestQueue().add(downloadRequest);
                }
            }
        }
    }

    /**
     * Callers must hold lock, and every caller in this class and ErrorCallback does. It only drops
     * the reference and does not cancel the queued request.
     */
    final void clearRequestIfIdle() {
        if (downloadingIds.isEmpty()) {
            request = null;
        }
    }

    /**
     * Nothing happens without a username. A cached avatar entry is decoded by the circle loader on
     * the thread pool, and a missing one is fetched with an ImageRequest. With no image path or
     * URL, the notification is built at once with a null avatar. Each callback receives every
     * argument needed for the notification.
     */
    public void handleIncomingMessage(final boolean isFav, final String username, final String imagePath, final String imageUrl, final String level,
                                      final String messageID, final String fromID, final String channelID) {
        final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        if (!TextUtils.isEmpty(username)) {
            if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(imageUrl)) {
                final com.android.volley.Cache.Entry imageEntry = CordApplication.getCacheEntry(imagePath);
                if (imageEntry != null) {
                    BitmapUtils.newCircleLoader(new ImageLoadCallback(this, isFav, builder, username, level, messageID, fromID, channelID))
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new com.android.volley.Cache.Entry[]{imageEntry});
                } else {
                    ImageRequest request = new ImageRequest(imageUrl, imagePath,
                            new ImageSuccessCallback(this, isFav, builder, username, level, messageID, fromID, channelID),
                            new ImageFailureCallback(this, isFav, builder, username, level, messageID, fromID, channelID));
                    CordApplication.getRequestQueue().add(request);
                }
            } else {
                buildNotification(isFav, builder, username, level, null, messageID, fromID, channelID);
            }
        }
    }

    void buildNotification(boolean isFavorite, final android.support.v4.app.NotificationCompat.Builder builder, String username, String level, final Bitmap avatar,
                           String messageID, String fromID, String channelID) {
        builder.setSmallIcon(R.drawable.notify);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        if (avatar != null) {
            builder.setLargeIcon(avatar);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setStyle(new android.support.v4.app.NotificationCompat.BigPictureStyle().bigPicture(avatar));
        }
        final String alertText = String.format(context.getResources().getString(R.string.new_fav_from), username);
        final Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + context.getPackageName() + "/" + R.raw.cord_loop);
        // Only favorites get the custom sound and the vibration pattern; the sound URI points at
        // the cord_loop raw resource in this package.
        if (isFavorite) {
            builder.setSound(defaultSoundUri, 5);
            builder.setVibrate(AppConfig.vibrationPattern);
        }
        final Intent intent = new Intent(context, DialerPadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("welbebex.intent.extra.NOTIFICATION_IS_FAVORITE", true);
        intent.putExtra("welbebex.intent.extra.NOTIFICATION_MESSAGE_ID", messageID);
        intent.putExtra("welbebex.intent.extra.FROM_USER_ID", fromID);
        intent.putExtra("welbebex.intent.extra.CHANNEL_ID", channelID);
        intent.putExtra("notification_type", 11);
        // The tag is built from fromID and messageID, falling back to username and channelID when
        // both are empty. It becomes the intent action, so PendingIntents for different tags stay
        // distinct despite sharing request code 0. Its hashCode is the notification id, so a
        // repeated tag replaces the earlier notification.
        String internalTag = IntentActions.buildTag(11, fromID, messageID);
        if (TextUtils.isEmpty(fromID) && TextUtils.isEmpty(messageID)) {
            internalTag = IntentActions.buildTag(11, username, channelID);
        }
        intent.setAction(internalTag);
        final PendingIntent resultIntent = PendingIntent.getActivity(context, 0, intent, 0);
        if (Build.VERSION.SDK_INT >= 16) {
            builder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(alertText));
        }
        builder.setContentText(alertText);
        builder.setContentIntent(resultIntent);
        builder.setAutoCancel(true);
        builder.setLocalOnly(true);
        // The level string's parsed color drives the LED and is also stored as the thread level
        // below.
        final int pixelColor = BitmapUtils.parseColor(level);
        if (isFavorite) {
            // The LED shows that color 1000 ms on and 1500 ms off, for favorites only.
            builder.setLights(pixelColor, 1000, 1500);
        }
        final NotificationManagerCompat notifyMgr = NotificationManagerCompat.from(context);
        final Notification notification;
        // build is used on API 16 and up, and the older getNotification before it.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        notifyMgr.notify(internalTag.hashCode(), notification);
        // A minimal UserData and SyncMessage built from the ids go to the sink, together with the
        // avatar (which may be null) and the favorite flag.
        final UserData thread = new UserData();
        SyncMessage status = new SyncMessage();
        thread.setCordKey(fromID);
        thread.setUsername(username);
        thread.setLevel(pixelColor);
        status.setServerId(messageID);
        sink.dispatchMessageToListeners(thread, avatar, status, 11, isFavorite);
    }


    /**
     * The queue allows duplicates, so adding a listener twice yields two callbacks; remove drops
     * one occurrence.
     */
    public void addListener(SyncObserverAdapter listener) {
        listeners.add(listener);
    }

    public void removeListener(SyncObserverAdapter listener) {
        listeners.remove(listener);
    }

    /**
     * Called from BatchLoadTask.onPostExecute, so listeners get the batch on the main thread.
     */
    void notifyBatch(ChannelLoadResult result) {
        for (SyncObserverAdapter listener : listeners) {
            listener.onSyncEvent(result);
        }
    }

    void notifyChannelChanged(com.android.volley.VolleyError error) {
        for (SyncObserverAdapter listener : listeners) {
            listener.onConnectionFailed(error);
        }
    }

    void notifyMessageAdded(SyncMessage provisional) {
        for (SyncObserverAdapter listener : listeners) {
            listener.onMessageReady(provisional);
        }
    }

    void notifyChannelRemoved(com.android.volley.VolleyError error) {
        for (SyncObserverAdapter listener : listeners) {
            listener.onLoadFailed(error);
        }
    }

    /**
     * Called by startSync while it holds lock.
     */
    public void notifyStarted() {
        for (SyncObserverAdapter listener : listeners) {
            listener.onStarted();
        }
    }

    public void notifyPaused() {
        for (SyncObserverAdapter listener : listeners) {
            listener.onResumed();
        }
    }

    public void notifyStopped() {
        for (SyncObserverAdapter listener : listeners) {
            listener.onStopped();
        }
    }
}
