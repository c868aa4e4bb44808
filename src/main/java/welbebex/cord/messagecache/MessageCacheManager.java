/*
 * Loads the event feed and the media file behind each event's message, and broadcasts progress to
 * registered listeners. fetchEvents announces a start and queues a feed request. On success,
 * loadMedia runs for each event: it points the message at an existing file in the app's files
 * directory, or downloads the file to that path when online. The lock is shared with the download
 * callbacks so the file check, subject updates and notifications do not interleave.
 */
package welbebex.cord.messagecache;

import android.content.Context;

import com.android.volley.VolleyError;

import welbebex.cord.CordApplication;
import welbebex.cord.api2.EventFeedRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MessageCacheManager implements UploadSink {

    /**
     * A concurrent queue lets listeners be added or removed while another thread iterates over
     * them; duplicates are kept, so a listener added twice is called twice.
     */
    private ConcurrentLinkedQueue<MessageCacheListener> listeners;
    private Context context;
    private ConnectivityMonitor connectivityController;
    /**
     * Also taken by MessageDownloadCallback and MessageDownloadErrorListener.
     */
    final Object lock = new Object();

    public MessageCacheManager(Context context) {
        listeners = new ConcurrentLinkedQueue<>();
        this.context = context;
        connectivityController = (ConnectivityMonitor) CordApplication.getController(
                "connectivityController");
    }

    public void notifyStarted() {
        for(MessageCacheListener l : listeners) {
            l.onStarted();
        }
    }

    public void notifyEventsLoaded(ArrayList<Notification2> events) {
        for(MessageCacheListener l : listeners) {
            l.onEventsLoaded(events);
        }
    }

    public void notifyFinished() {
        for(MessageCacheListener l : listeners) {
            l.onFinished();
        }
    }

    public void fetchEvents() {
        EventFeedRequest request = new EventFeedRequest(
                new EventListLoadCallback(this),
                new ReloadOnErrorListener(this));
        // Listeners hear onStarted before the request is queued; a failed request later ends with
        // onFinished through ReloadOnErrorListener.
        notifyStarted();
        CordApplication.getRequestQueue().add(request);
    }

    public void loadMedia(SyncMessage message, String recipientId) {
        // For a client id of 42 the path is msg_42 in the app's files directory, so each message
        // maps to one fixed file.
        String filePath =
                "/msg_" + message.getClientId();
        String absolutePath = context.getFilesDir().getAbsolutePath() + filePath;
        File file = new File(absolutePath);

        // Use the cached file if present, otherwise download it when online
        synchronized (lock) {
            // An existing file is used at once; otherwise a download is queued only while
            // connected, and when offline nothing is sent and no listener hears about this
            // message.
            if (file.exists()) {
                message.setSubject(absolutePath);
                notifyMediaLoaded(message, recipientId);
            } else if (connectivityController.isConnected()) {
                FileDownloadRequest request = new FileDownloadRequest(
                        message.getKey(),
                        new MessageDownloadCallback(this,
                                message,
                                absolutePath,
                                recipientId),
                        new MessageDownloadErrorListener(this),
                        absolutePath);
                CordApplication.getRequestQueue().add(request);
            }
        }
    }


    void notifyFailure(VolleyError event) {
        for(MessageCacheListener l : listeners) {
            l.onFailure(event);
        }
    }

    final void notifyMediaLoaded(SyncMessage message, String recipientId) {
        for(MessageCacheListener l : listeners) {
            l.onMediaLoaded(message, recipientId);
        }
    }

    public void addListener(MessageCacheListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageCacheListener listener) {
        listeners.remove(listener);
    }
}
