/*
 * Loads a list of UserData conversations with their message files and keeps a single new-message
 * notification up to date. connect sends one reload at a time through Volley, and
 * CacheLoadCallback and CacheLoadTask process the result off the main thread. During that
 * processing each message file is either reused from app storage or downloaded. onMessagesLoaded
 * then passes the list, framed with header and footer entries, to registered listeners.
 * loadDiskCache rebuilds the list the same way from a cached_dialer file in the cache directory.
 * Download listeners queue conversations in notificationMessages and call showNotification, which
 * loads an avatar and then calls buildNotification.
 */
package welbebex.cord.messaging;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.TrackerId;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.api2.CordCallback;
import welbebex.cord.api2.DialerRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.api2.ImageRequest;
import welbebex.cord.config.AppConfig;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.wear.WearController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;

public class MessageManager implements CordCallback, UploadSink {


    /**
     * Held by the Volley listeners, tasks and fetch-state methods while they touch request,
     * pendingFileIds, notificationMessages, pending and paused. Where both locks are needed, this
     * one is taken before diskCacheLock.
     */
    final Object messagesLock = new Object();
    /**
     * Listeners are called in the order they were added; adding the same listener twice has no
     * effect.
     */
    private final Set<MessageListenerAdapter> listeners;

    private Context context;
    private ConnectivityMonitor connectivity;
    CurrentUserController session;
    private NotificationHelper notificationSettings;
    private WearMessageSender sender;
    private WearController wearDevice;
    /**
     * Conversations queued for the notification; new ones are inserted at index 0, and
     * buildNotification names senders in list order.
     */
    ArrayList<UserData> notificationMessages = new ArrayList<UserData>();
    /**
     * The reload in flight; while it is non-null, connect sends nothing. CacheLoadTask,
     * ReloadErrorListener, pruneCache and an offline connect clear it.
     */
    DialerRequest request;
    /**
     * Keys of messages whose files are still being fetched; pruneCache does nothing while any
     * remain. Because this is a list, a key added twice needs two removals.
     */
    ArrayList<String> pendingFileIds = new ArrayList<String>();

    private ArrayList<UserData> cachedMessages = null;
    /**
     * Guards cachedJson and the files in the cache directory that onPairReceived writes and the
     * disk cache methods read or delete.
     */
    final Object diskCacheLock = new Object();
    /**
     * Last array passed to onArrayReceived; when it is set, DiskCacheLoadTask parses it instead of
     * reading the file, and clearDiskCache resets it.
     */
    JSONArray cachedJson = null;
    /**
     * Read by the download listeners; while it is false they neither queue conversations nor show
     * notifications, but they still release their keys.
     */
    boolean active = true;
    /**
     * List given by setMessages and handed to CachedPlayCountTask by reloadMessages.
     */
    private ArrayList<UserData> messages;

    /**
     * True from notifyFetchStarted until onMessagesLoaded or onFetchStopped; markResumePending
     * turns it into a pause.
     */
    private boolean pending = false;
    /**
     * Set by onFetchPaused, setPaused or markResumePending; resume reconnects only while it is
     * true.
     */
    private boolean paused = false;

    public MessageManager(Context context,
                          CurrentUserController session,
                          ConnectivityMonitor monitor,
                          WearMessageSender sender,
                          NotificationHelper notificationSettings) {

        this.context = context;
        this.session = session;
        this.connectivity = monitor;
        this.sender = sender;
        this.notificationSettings = notificationSettings;

        listeners = new LinkedHashSet<MessageListenerAdapter>();
    }

    /**
     * Starts a reload unless one is already in flight. The DialerRequest reports success to
     * CacheLoadCallback and failure to ReloadErrorListener, and receives this manager as its
     * CordCallback. Listeners get onStart before the request is queued. When offline, listeners
     * instead get onChannelUpdated with an empty VolleyError, and request is cleared.
     */
    public void connect() {
        if (connectivity.isConnected()) {
            synchronized(messagesLock) {
                if (request == null) {
                    request = new DialerRequest(new CacheLoadCallback(this), new ReloadErrorListener(this), this);
                    if (request != null) {
                        notifyFetchStarted();
                        if (CordApplication.getRequestQueue() != null) {
                            CordApplication.getRequestQueue().add(request);
                        }
                    }
                }
            }
        } else {
            notifyListenersError(new com.android.volley.VolleyError());
            synchronized (messagesLock) {
                request = null;
            }
        }
    }

    /**
     * Reconnects only after a pause was recorded. Both flags are reset first, so a second resume
     * does nothing until another pause.
     */
    public void resume() {
        synchronized(messagesLock) {
            if (paused) {
                paused = false;
                pending = false;
                connect();
            }
        }
    }

    /**
     * Runs on CacheLoadTask's worker thread and does nothing while offline. Each message's
     * setRetries gets the index k of its conversation; for example, every message of the third
     * conversation gets 2. Messages for which sender.hasLocalFile is true are attached to the
     * conversation directly. The rest go through ensureMessageFile, where only a conversation's
     * last entry is passed forceSave true.
     */
    void processMessages(ArrayList<UserData> messages) {

        if (connectivity.isConnected()) {

            for (int k = 0; k < messages.size(); k++) {
                UserData friend = messages.get(k);
                ArrayList<SyncMessage> entries = friend.getEntries();
                if (entries != null) {
                    for (int i = 0; i < entries.size(); i++) {
                        SyncMessage message = entries.get(i);
                        message.setRetries(k);
                        if (sender.hasLocalFile(message)) {
                            if (!friend.hasMessage(message)) {
                                friend.addMessage(message);
                            }
                            pruneCache();
                        } else {
                            ensureMessageFile(friend, message, (entries.size() - 1) == i);
                        }
                    }
                }

            }

        }

    }

    /**
     * Message files live in the app's files directory as msg_ plus the client id. The key is
     * marked pending before the check. On the existing-file paths it is released before pruneCache
     * runs; on the download path, MessageDownloadListener or MessageDownloadErrorListener releases
     * it.
     */
    public void ensureMessageFile(UserData friend, SyncMessage message, boolean forceSave) {
        File file;
        String filename = "/msg_" + message.getClientId();
        String path = context.getFilesDir().getAbsolutePath() + filename;

        file = new File(path);

        synchronized (messagesLock) {

            pendingFileIds.add(message.getKey());

            if (file.exists()) {
                // With an existing file, only new messages (attempts 0) or a forced save are
                // attached; otherwise the key is released without attaching.
                if ((message.getAttempts() == 0) || forceSave) {
                    message.setSubject(path);
                    if (!friend.hasMessage(message)) {
                        friend.addMessage(message);
                    }
                    pendingFileIds.remove(message.getKey());
                    notifyMessageUpdated(message, friend);
                    pruneCache();
                } else {
                    pendingFileIds.remove(message.getKey());
                    pruneCache();
                }
            } else {
                if (connectivity.isConnected()) {
                    friend.ignoreKey(message.getServerId());
                    // The file is downloaded straight to path, and on success the listener records
                    // that same path as the message subject.
                    FileDownloadRequest request = new FileDownloadRequest(message.getKey(), new MessageDownloadListener(this, message, path, friend), new MessageDownloadErrorListener(this, message), path);
                    CordApplication.getRequestQueue().add(request);
                }
            }
        }

    }

    /**
     * Runs only when no message file is pending, and then also clears request. Once the files
     * directory holds 1500 or more files, they are sorted with FileComparator and every file from
     * index 500 on is deleted. For example, 1600 files leave the first 500 in that order and
     * remove 1100. Every file in the directory counts, not only msg_ files.
     */
    final void pruneCache() {

        if (pendingFileIds.isEmpty()) {

            request = null;

            File cacheDir = context.getFilesDir();
            File[] cacheFiles = cacheDir.listFiles();

            int maxCacheEntries = 1500;
            int minCacheEntries = 500;
            if (cacheFiles.length >= maxCacheEntries) {
                Arrays.sort(cacheFiles, new FileComparator(this));
                for (int i = minCacheEntries; i < cacheFiles.length; i++) {
                    File cacheFile = cacheFiles[i];
                    boolean deleted = cacheFile.delete();
                    if (!deleted) {
                        Log.e("dialer", "Failed to delete file " +cacheFile.getAbsolutePath());
                    }
                }
            }
        }

    }

    /**
     * Disk-cache counterpart of processMessages, called by DiskCacheLoadTask under both locks. It
     * tags messages with their conversation index the same way and passes forceSave true only for
     * a conversation's last entry. Unlike processMessages, it does not check connectivity and goes
     * through refreshMessageFile.
     */
    final void loadMessages(ArrayList<UserData> messages) {
        for (int k = 0; k < messages.size(); k++) {
            UserData friend = messages.get(k);
            ArrayList<SyncMessage> entries = friend.getEntries();
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    SyncMessage message = entries.get(i);
                    message.setRetries(k);
                    refreshMessageFile(friend, message, (entries.size() - 1) == i);
                }
            }
        }
    }

    /**
     * Uses the same msg_ path as ensureMessageFile. An existing file is attached only for
     * getAttempts() of 0 or forceSave, with no listener call or prune. Its path is also set on the
     * equal entry already in the conversation, which may be a different object. A missing file is
     * downloaded only when online, and only then is its key marked pending, for
     * MessageFetchListener or MessageFetchErrorListener to release.
     */
    public void refreshMessageFile(UserData friend, SyncMessage message, boolean forceSave) {
        File file;
        String filename = "/msg_" + message.getClientId();
        String path = context.getFilesDir().getAbsolutePath() + filename;

        file = new File(path);

        if (file.exists()) {
            if ((message.getAttempts() == 0) || forceSave) {
                int index = friend.getEntries().indexOf(message);
                if (index != -1) {
                    friend.getEntries().get(index).setSubject(path);
                }
                message.setSubject(path);
                if (!friend.hasMessage(message)) {
                    friend.addMessage(message);
                }
            }
        } else {
            synchronized (messagesLock) {
                friend.ignoreKey(message.getServerId());
                if (connectivity.isConnected()) {
                    pendingFileIds.add(message.getKey());
                    FileDownloadRequest request = new FileDownloadRequest(message.getKey(), new MessageFetchListener(this, message, path, friend, forceSave), new MessageFetchErrorListener(this, message), path);
                    CordApplication.getRequestQueue().add(request);
                }
            }
        }
    }



    // A message counts as recent when it is at most twenty minutes old (GMT).
    boolean isRecentMessage(SyncMessage message) {
        // The current time is formatted and parsed back in the same zone, so now keeps only the
        // precision that the default date-time format prints. The limit is 1000*60*20 = 1,200,000
        // ms. A message 19 minutes old differs by 1,140,000 ms and counts, while one 21 minutes
        // old differs by 1,260,000 ms and does not; a future timestamp gives a negative difference
        // and also counts.
        DateFormat gmtFormat = DateFormat.getDateTimeInstance();
        TimeZone gmtTimeZone = TimeZone.getTimeZone("gmt");
        gmtFormat.setTimeZone(gmtTimeZone);
        String gmtDate = gmtFormat.format(new Date());
        Date now = null;
        try {
            now = gmtFormat.parse(gmtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return now.getTime() - message.getTimestamp().getTime() <= (1000 * 60 * 20);
    }

    /**
     * Chooses the directory the same way loadDiskCache does, so it deletes the file loadDiskCache
     * would read. It also drops cachedJson, so DiskCacheLoadTask cannot fall back to it.
     */
    public void clearDiskCache() {

        synchronized (diskCacheLock) {
            File dir = context.getExternalCacheDir();
            if (dir == null) {
                Log.w("DiskCache", "Can't find External Cache Dir, switching to application specific cache directory");
                dir = context.getCacheDir();
            }

            File cached = new File(dir, "cached_dialer");
            if (cached.exists()) {
                cached.delete();
            }

            cachedJson = null;
        }
    }

    /**
     * PERSISTENT CACHE
     */
    public void loadDiskCache() {
        // Takes messagesLock then diskCacheLock, the order DiskCacheLoadTask also uses. The task
        // runs on the thread pool and blocks on those locks, so it starts parsing only after this
        // method releases them. Without a cached_dialer file nothing happens, and listeners are
        // not told that a fetch started.
        synchronized (messagesLock) {
            synchronized (diskCacheLock) {
                File dir = context.getExternalCacheDir();
                if (dir == null) {
                    Log.w("DiskCache", "Can't find External Cache Dir, switching to application specific cache directory");
                    dir = context.getCacheDir();
                }

                File cached = new File(dir, "cached_dialer");
                if (cached.exists()) {
                    DiskCacheLoadTask diskCacheLoadTask = new DiskCacheLoadTask(this);
                    notifyFetchStarted();
                    diskCacheLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cached.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Does nothing until setMessages has been given a list.
     */
    public void reloadMessages() {
        if (messages != null) {
            new CachedPlayCountTask(this).execute(messages);
        }
    }

    /**
     * Writes data to a file named by path in the same cache directory the disk cache methods use,
     * replacing any earlier contents, in the platform default charset. I/O errors are only
     * printed.
     */
    @Override
    public void onPairReceived(String data, String path) {
        synchronized (diskCacheLock) {
            File dir = context.getExternalCacheDir();
            if (dir == null) {
                Log.w("DiskCache", "Can't find External Cache Dir, switching to application specific cache directory");
                dir = context.getCacheDir();
            }

            File cached = new File(dir, path);
            OutputStreamWriter streamWriter;

            try {
                streamWriter = new OutputStreamWriter(new FileOutputStream(cached));
                streamWriter.write(data);
                streamWriter.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set without a lock; DiskCacheLoadTask reads it under diskCacheLock and, when it is non-null,
     * parses it instead of the file.
     */
    @Override
    public void onArrayReceived(JSONArray array) {
        cachedJson = array;
    }


    /**
     * Does nothing when the notification settings turn new-message notifications off. The avatar
     * for the conversation at index 0 comes from the Volley cache entry keyed by first name,
     * decoded through BitmapUtils.newCircleLoader. When there is no such entry, an ImageRequest
     * fetches it. Every path ends in buildNotification, the failure path with a null bitmap, so a
     * notification is posted even without an avatar.
     */
    @SuppressLint("NewApi")
    void showNotification(boolean playSound, final SyncMessage newestMessage) {

        if (notificationSettings.shouldNotifyNewMessages()) {
            final android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);

            final UserData message = notificationMessages.get(0);

            if ((message == null) || (notificationMessages.size() == 0)) return;

            com.android.volley.Cache.Entry cacheEntry = CordApplication.getCacheEntry(message.getFirstName());
            if (cacheEntry != null) {
                BitmapUtils.newCircleLoader(new NotificationBitmapTask(this, playSound, builder, message, newestMessage)).execute(cacheEntry);
            } else {
                ImageRequest request = new ImageRequest(message.getAvatarUrl(), message.getFirstName(), new NotificationBitmapListener(this, playSound, builder, message, newestMessage), new NotificationBitmapErrorListener(this, playSound, builder, message, newestMessage));
                CordApplication.getRequestQueue().add(request);
            }


        }

    }


    /**
     * Posts notification id 1 after cancelling the old one. When it is called with a null
     * newestMessage, as dismissNotification does, nothing is sent to the watch.
     */
    void buildNotification(boolean playSound, android.support.v4.app.NotificationCompat.Builder builder, UserData message, Bitmap bitmap, SyncMessage newestMessage) {

        int resId = R.drawable.notify;
        builder.setSmallIcon(resId);
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            android.support.v4.app.NotificationCompat.BigPictureStyle style = new android.support.v4.app.NotificationCompat.BigPictureStyle();
            style.bigPicture(bitmap);
            builder.setStyle(style);
        }

        String notificationTemplate = context.getResources().getString(R.string.label_new_message_from_user);
        String from = null;
        // Names up to four senders. For example, with 6 entries it gives "A, B, C +3": the loop
        // stops at i=2 and adds size minus i minus one.
        if (notificationMessages.size() == 1) {
            from = String.format(notificationTemplate, message.getPreferredName());
        } else if (notificationMessages.size() > 1) {
            from = message.getPreferredName();
            from += ", ";
            final int MAX_COUNT = 4;
            // With two entries the loop adds only B, giving A, B, and with three it gives A, B, C.
            // From four entries on, it adds C and then the count of the rest; for example, four
            // entries give A, B, C +1.
            for (int i = 1; i < MAX_COUNT; i++) {
                if (i < notificationMessages.size()) {
                    from += notificationMessages.get(i).getPreferredName();
                    if ((i < 2) && (i + 1 < notificationMessages.size())) {
                        from += ", ";
                    } else if (i + 1 < notificationMessages.size()) {
                        int more = notificationMessages.size() - i - 1;
                        from += String.format(" +%d", more, (more > 1) ? "s" : "");
                        break;
                    }
                }
            }

            // The label_new_message_from_user template wraps the whole name list, just as it wraps
            // the single name above.
            from = String.format(notificationTemplate, from);
        }


        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131099651");
        // Sound, vibration and, further down, lights are added only when playSound is true, so the
        // rebuilds from dismissNotification stay quiet.
        if (playSound) {
            builder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
            builder.setVibrate(AppConfig.vibrationPattern);
        }

        // Tapping the notification opens DialerPadActivity for this conversation's cord key.
        // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent with request code 0
        // before this one-shot intent is made.
        Intent intent = new Intent(context, DialerPadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("welbebex.intent.extra.NOTIFICATION_USER_ID", message.getCordKey());
        intent.putExtra("notification_type", 10);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT
        );
        intent.setAction("welbebex.intent.action.UPDATE_NOTIFICATION");

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            builder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(from));
        }

        if (notificationMessages.size() == 1) {

            // For a single conversation, newestMessage becomes that conversation's first message.
            // A null newestMessage stays null, which keeps the play action and watch data off.
            if ((newestMessage != null) && (!message.getMessages().isEmpty())) {
                newestMessage = message.getMessages().get(0);
            }
            // A play action is added only when exactly one message is unread and its file path is
            // set. It broadcasts PLAY_FROM_NOTIFICATION with the path, the sender's cord key and
            // both message ids.
            if ((message.countUnreadMessages() == 1) && (newestMessage != null)) {

                if (!TextUtils.isEmpty(newestMessage.getSubject())) {
                    intent = new Intent("welbebex.intent.action.PLAY_FROM_NOTIFICATION");
                    intent.putExtra("welbebex.intent.extra.FILE_PATH", newestMessage.getSubject());
                    intent.putExtra("welbebex.intent.extra.FROM_USER_ID", message.getCordKey());
                    intent.putExtra("welbebex.intent.extra.MESSAGE_GUID", newestMessage.getClientId());
                    intent.putExtra("welbebex.intent.extra.MESSAGE_ID", newestMessage.getServerId());
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.addAction(R.drawable.playallnew_icon_white, context.getResources().getString(R.string.instr_tap_to_play), pendingIntent);
                }
            }
        }
        builder.setContentText(from);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        builder.setLocalOnly(true);

        if (playSound) {
            // The light colour is BitmapUtils.parseColor applied to getProfileUrl(), on for 1000
            // ms and off for 1500 ms.
            builder.setLights(BitmapUtils.parseColor(message.getProfileUrl()), 1000, 1500);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // From API 16, build() builds the expanded style; before that, getNotification() is used.
        Notification notification = (android.os.Build.VERSION.SDK_INT >= 16) ? builder.build() : builder.getNotification();
        // Both calls use id 1, so at most one notification from this manager is shown, and
        // dismissNotification cancels that same id.
        notificationManager.cancel(1);
        notificationManager.notify(1, notification);

        if ((newestMessage != null) && (wearDevice != null) && wearDevice.isConnected() && (!TextUtils.isEmpty(newestMessage.getSubject()))) {

            // The watch receives the file path, client id, server id and preview joined by ":::",
            // and only when a connected WearController has been set.
            String asyncData = newestMessage.getSubject() + ":::" + newestMessage.getClientId() + ":::" + newestMessage.getServerId() + ":::" + newestMessage.getPreview();
            sender.sendAudioData(asyncData.getBytes(), false);
        }

        notificationSettings.dispatchMessage(message, bitmap, playSound);
    }

    /**
     * Drops the conversation from the queue without touching the posted notification.
     */
    public void removeNotification(UserData message) {
        if (notificationMessages.contains(message)) {
            notificationMessages.remove(message);
        }
    }

    /**
     * After removing the conversation, cancels notification 1 when the queue is empty. Otherwise
     * it rebuilds the notification silently for the new first conversation, with no newest
     * message. If that conversation is starred, the posted notification is left as it is.
     */
    public void dismissNotification(UserData message) {
        if (notificationMessages.contains(message)) {
            notificationMessages.remove(message);
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationMessages.isEmpty()) {
            notificationManager.cancel(1);
        } else {
            if (!notificationMessages.get(0).isStarred()) {
                showNotification(false, null);
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter what the next
     * notification names.
     */
    public ArrayList<UserData> getNotificationMessages() {
        return notificationMessages;
    }

    public void setMessages(ArrayList<UserData> messages) {
        this.messages = messages;
    }

    /**
     * Until this is set, buildNotification sends nothing to the watch.
     */
    public void setWearDevice(WearController wearController) {
        wearDevice = wearController;
    }

    public void addListener(MessageListenerAdapter listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageListenerAdapter listener) {
        listeners.remove(listener);
    }

    /**
     * Marks a fetch as pending, which markResumePending checks, and then calls onStart on each
     * listener.
     */
    public void notifyFetchStarted() {
        synchronized (messagesLock) {
            pending = true;
        }
        for (MessageListenerAdapter listener : listeners) {
            listener.onStart();
        }
    }

    /**
     * Edits the given list in place. A header entry goes first, and an add_user entry is appended
     * while the list, including the header, has fewer than 13 items. A footer always goes last.
     * For example, 5 conversations become header, 5, add_user, footer, which is 8 items; 12
     * conversations become header, 12, footer, which is 14 items. The same list object reaches
     * every listener.
     */
    final void onMessagesLoaded(ArrayList<UserData> messages) {
        synchronized(messagesLock) {
            pending = false;
        }
        UserData messageView = new UserData();
        messageView.setCordKey("header");

        UserData footer = new UserData();
        footer.setCordKey("footer");

        messages.add(0, messageView);

        if (messages.size() < 13) {
            UserData add = new UserData();
            add.setCordKey("add_user");
            messages.add(add);
        }

        messages.add(footer);

        for (MessageListenerAdapter listener : listeners) {
            listener.onMessagesChanged(messages);
        }
    }

    /**
     * Reports a failed reload, or an offline connect, to listeners as onChannelUpdated.
     */
    void notifyListenersError(com.android.volley.VolleyError volleyError) {
        for (MessageListenerAdapter listener : listeners) {
            listener.onChannelUpdated(volleyError);
        }
    }

    void notifyMessageUpdated(SyncMessage message, UserData friend) {
        for (MessageListenerAdapter listener : listeners) {
            listener.onMessageAdded(message, friend);
        }
    }

    /**
     * Reports a failed message file download to listeners as onChannelRemoved.
     */
    void notifyListenersFailure(com.android.volley.VolleyError volleyError) {
        for (MessageListenerAdapter listener : listeners) {
            listener.onChannelRemoved(volleyError);
        }
    }


    /**
     * The analytics event always has category Messages and action Message played from watch,
     * whatever arguments are passed. It is skipped when no tracker is available. The arguments go
     * only to the listeners' onEvent.
     */
    public void notifyMessagePlayed(String category, String action) {
        com.google.android.gms.analytics.Tracker tracker = CordApplication.getTracker(TrackerId.APP_TRACKER);
        if (tracker != null) {
            tracker.send(
                    new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                            .setCategory("Messages")
                            .setAction("Message played from watch")
                            .build());
        }
        for (MessageListenerAdapter listener : listeners) {
            listener.onEvent(category, action);
        }
    }


    /**
     * Clears pending and tells every listener that the fetch ended.
     */
    public void onFetchStopped() {
        synchronized (messagesLock) {
            pending = false;
        }
        for (MessageListenerAdapter listener : listeners) {
            listener.onFinish();
        }
    }

    /**
     * Records a pause so that the next resume reconnects, then tells listeners.
     */
    public void onFetchPaused() {
        synchronized (messagesLock) {
            paused = true;
        }
        for (MessageListenerAdapter listener : listeners) {
            listener.onPause();
        }
    }

    /**
     * Turns a fetch that is still pending into a pause, so the next resume starts a fresh connect;
     * with nothing pending it changes nothing.
     */
    public void markResumePending() {
        synchronized (messagesLock) {
            if (pending) {
                paused = true;
            }
        }
    }

    /**
     * Sets the flag directly, without markResumePending's pending check; true makes the next
     * resume reconnect.
     */
    public void setPaused(boolean paused) {
        synchronized (messagesLock) {
            this.paused = paused;
        }
    }
}
