/*
 * Runs a sync in stages: startSync queues one ActivityRequest, processMessages walks the pages it
 * returns, and downloadAttachment fetches each entry file not held locally into the app files
 * directory. Keys of downloads in flight sit in pendingIds, and syncTask is cleared only when that
 * list is empty, so startSync starts nothing new while files are still loading. Progress and
 * failures reach the registered PageEventListener set through the notify methods.
 */
package welbebex.cord.messaging;

import android.content.Context;
import android.os.AsyncTask;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.api2.ActivityRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.model.UserData;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Controller for page and file downloads.
 */
public class SyncManager implements UploadSink {

    /**
     * Keys of messages whose file download is under way; it blocks duplicate requests and, while
     * non-empty, keeps syncTask set.
     */
    ArrayList<String> pendingIds = new ArrayList<>();
    /**
     * Guards pendingIds, syncTask, loadTask and suspended; inside this class every access to them
     * happens in synchronized (lock).
     */
    final Object lock = new Object();
    private Context context;
    private CurrentUserController settings;
    private ConnectivityMonitor connectivity;
    private ActivityRequest syncTask;
    private boolean suspended;
    private WearMessageSender policy;
    private NotificationHelper callback;
    private final Set<PageEventListener> listeners;
    private ArrayList<UserData> threads = new ArrayList<>();
    private AsyncTask<ArrayList<ArrayList<UserData>>, Void, ArrayList<ArrayList<UserData>>> loadTask;
    private boolean started;
    private boolean initialized = false;

    public SyncManager(Context context, CurrentUserController settings, ConnectivityMonitor connectivity, WearMessageSender policy, NotificationHelper callback) {
        this.context = context;
        this.settings = settings;
        this.connectivity = connectivity;
        this.policy = policy;
        this.callback = callback;
        // Copied on write: background processing notifies while the main thread adds and removes.
        this.listeners = new CopyOnWriteArraySet<>();
        this.initialized = false;
    }

    /**
     * Synchronization with the server.
     */
    public void startSync() {
        // Offline, listeners get onError with an empty VolleyError, and no request is queued and
        // syncTask is left as it was.
        if (!connectivity.isConnected()) {

            notifyConnectionFailed(new VolleyError());
            return;
        }

        synchronized (lock) {
            // Only one sync at a time: a call while syncTask is set does nothing. A pending
            // loadTask is cancelled with interruption and dropped before the new request is built.
            if (syncTask == null) {
                if (loadTask != null) {
                    loadTask.cancel(true);
                    loadTask = null;
                }

                syncTask = new ActivityRequest(new ExecuteRequestCallback(this), new SyncErrorCallback(this), settings.getCurrentUser());

                notifyStarted();
                CordApplication.getRequestQueue().add(syncTask);

            }
        }


    }

    /**
     * Starts no downloads on an empty batch or when offline, and then clears syncTask when no
     * downloads remain.
     */
    void processMessages(ArrayList<SyncMessage> syncMessage) {
        // An empty batch or a lost connection still ends the sync when no downloads are pending,
        // so a later startSync can run.
        if (syncMessage.isEmpty() || !connectivity.isConnected()) {
            synchronized (lock) {
                resetTaskIfIdle();
            }
            return;
        }

        synchronized (lock) {
            // For each page, entries whose file the policy reports as local are added to the
            // page's thread once; the rest go to downloadAttachment. A page whose thread has a
            // null entry list adds nothing.
            for (int i = 0; i < syncMessage.size(); i++) {
                SyncMessage page = syncMessage.get(i);
                UserData user = page.getThread();
                ArrayList<SyncMessage> entries = user.getEntries();
                if (entries != null) {
                    for (int j = 0; j < entries.size(); j++) {
                        SyncMessage message = entries.get(j);
                        if (policy.hasLocalFile(message)) {
                            if (!user.hasMessage(message)) {
                                user.addMessage(message);
                            }
                        } else {
                            downloadAttachment(user, message);
                        }
                    }
                }

                // Checked after each page, so syncTask can clear partway through the batch when no
                // download has been started yet.
                resetTaskIfIdle();
            }
        }

    }

    /**
     * Starts downloading the message's file, or reports it at once if it is already stored.
     */
    public void downloadAttachment(UserData thread, final SyncMessage message) {
        // Files are named after the client id: a client id of 42 maps to the files directory plus
        // /msg_42, so the same message always resolves to one path.
        String key = "/msg_" + message.getClientId();
        String target = context.getFilesDir().getAbsolutePath() + key;

        File file = new File(target);
        synchronized (lock) {

            // A key already in pendingIds means a download is running, so repeat calls do nothing.
            // The key is added first and, when the file already exists, removed again straight
            // away.
            if (!pendingIds.contains(message.getKey())) {
                pendingIds.add(message.getKey());

                // An existing file counts as downloaded: the subject takes the path and listeners
                // get onPageReady without any network request.
                if (file.exists()) {
                    message.setSubject(target);
                    pendingIds.remove(message.getKey());

                    notifyMessageReady(message);
                    resetTaskIfIdle();
                } else {
                    FileDownloadRequest task = new FileDownloadRequest(message.getKey(), new SuccessCallback(this, message, target), new FailureCallback(this, message), target);
                    CordApplication.getRequestQueue().add(task);
                }
            }
        }
    }

    final void resetTaskIfIdle() {
        if (pendingIds.isEmpty()) {
            syncTask = null;
        }
    }

    public void forwardResult(String from, String channel) {
        if (callback != null) {
            callback.clearChannelNotification(from, channel);
        }
    }

    /**
     * Acts only after setSuspended(true): it clears both flags and restarts the sync. startSync
     * takes lock again, which Java monitors allow from the thread that already holds it.
     */
    public void resume() {
        synchronized (lock) {
            if (suspended) {
                suspended = false;
                started = false;
                startSync();
            }
        }
    }

    public void setSuspended(boolean value) {
        synchronized (lock) {
            suspended = value;
        }
    }

    public void addListener(PageEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PageEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listener callbacks do not share the notifier names: connection failure arrives as onError,
     * load failure as onWarning, notifyError as onCancelled, notifyResumed as onReset and
     * notifyStopped as onFinish.
     */
    private void notifyConnectionFailed(VolleyError result) {
        for (PageEventListener listener : listeners) {
            listener.onError(result);
        }
    }

    void notifyMessageReady(SyncMessage message) {
        for (PageEventListener listener : listeners) {
            listener.onPageReady(message);
        }
    }

    void notifyLoadFailed(VolleyError result) {
        for (PageEventListener listener : listeners) {
            listener.onWarning(result);
        }
    }

    public void notifyStarted() {
        for (PageEventListener listener : listeners) {
            listener.onStart();
        }
    }

    void notifySyncEvent(ChannelLoadResult result) {
        for (PageEventListener listener : listeners) {
            listener.onTextRequestReady(result);
        }
    }

    final void notifyError(VolleyError result) {
        for (PageEventListener listener : listeners) {
            listener.onCancelled(result);
        }
    }

    public void notifyResumed() {
        for (PageEventListener listener : listeners) {
            listener.onReset();
        }
    }

    public void notifyStopped() {
        for (PageEventListener listener : listeners) {
            listener.onFinish();
        }
    }
}
