/*
 * Queues outgoing audio messages and drives the head of the queue through two network steps: the
 * audio is compressed or read from disk and PUT to a signed upload URL, then a POST announces it
 * with object, bucket, duration and recipients. A message's upload state is 0 before upload, 1
 * while the PUT runs, 2 once uploaded and 3 after the POST is queued; the sender's own state is 0
 * when idle, 1 uploading, 2 posting, 3 posting a link. queueLock guards the queue, and processNext
 * only starts the head, while dropFirstMessage removes it, resets to idle and starts the next.
 * Outcomes reach PageLoadListener objects, and the static forward methods let the package's Volley
 * callback classes reach the private notifiers. It also sends acknowledgement, delete and archive
 * requests and pushes audio files to a wearable data item.
 */
package welbebex.cord.messaging;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.CordApplication;
import welbebex.cord.TrackerId;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.config.AppConfig;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.model.UserData;
import welbebex.cord.api2.BodyStringRequest;
import welbebex.cord.api2.BytesPostRequest;
import welbebex.cord.api2.FavoriteMessageRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.api2.MarkChannelReadRequest;
import welbebex.cord.api2.MessageDeleteRequest;
import welbebex.cord.api2.MessageLinkDeleteRequest;
import welbebex.cord.api2.MessageReadRequest;
import welbebex.cord.api2.MessageUnfavoriteRequest;
import welbebex.cord.api2.RawBodyStringRequest;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.util2.AssetUtils;
import welbebex.cord.util2.AsyncEncoder;
import welbebex.cord.util2.ConvertTask;
import welbebex.cord.wear.WearController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WearMessageSender implements UploadSink {

    private Context context;
    private final Set<PageLoadListener> listeners;
    /**
     * Index 0 is the message being worked on; guarded by queueLock and package-visible so the
     * callback classes can reach it.
     */
    ArrayList<SyncMessage> messageQueue;
    /**
     * processQueue, addMessage and queueWatchMessage only start work while this is 0;
     * uploadAudioFile sets 1, sendMessageRequest 2, sendMessageLink 3, and going offline or
     * dropping the head resets 0.
     */
    private int state = 0;
    private SyncMessage currentMessage;
    private UserData currentSource;
    final Object queueLock = new Object();
    /**
     * Message POSTs held back by the one-second delay in sendMessageRequest, keyed by numeric
     * message id; dropFirstMessage removes the dropped message's entry.
     */
    HashMap<Long, BytesPostRequest> pendingRequests = new HashMap();
    /**
     * Created with the no-argument constructor, so delayed runnables run on the looper of the
     * thread that built this sender.
     */
    private Handler handler;
    ConnectivityMonitor connectivity;
    SignedUrlCache signedUrlManager;

    public WearMessageSender(Context context, ConnectivityMonitor connectivity) {
        this.context = context;
        this.connectivity = connectivity;
        // Looked up by name from the application's controller registry; processQueue checks it for
        // null, but addMessage, queueWatchMessage and its other callers need it set.
        signedUrlManager = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        // A LinkedHashSet ignores a listener registered twice and notifies in registration order.
        listeners = new LinkedHashSet<>();
        handler = new Handler();
        messageQueue = new ArrayList<>();
    }

    /**
     * Maps a numeric message id to a string that addMessage uses as the sole recipient when called
     * with empty set to true; guarded by queueLock.
     */
    private HashMap<Long, String> messageTexts = new HashMap<>();

    public void putMessageText(long id, String text){
        synchronized (queueLock) {
            messageTexts.put(id, text);
        }
    }

    public void removeMessageText(long id) {
        synchronized (queueLock) {
            if (messageTexts.containsKey(id)) {
                messageTexts.remove(id);
            }
        }
    }

    /**
     * Scans messageQueue, not messageTexts, and returns the draft text of the first queued message
     * with this id, or null when none matches.
     */
    public String getMessageTextById(long id){
        synchronized (queueLock){
            for (SyncMessage message : messageQueue){
                if(message.getNumericId() == id){
                    return message.getDraftText();
                }
            }
            return null;
        }
    }

    /**
     * Does nothing unless the sender is idle and the queue is non-empty; heads in states 1 and 3
     * are left alone.
     */
    public void processQueue(){
        synchronized (queueLock){
            if(getState() == 0){

                // Equivalent to the queue being non-empty.
                if((messageQueue.size() - 1) >= 0){
                    SyncMessage message = messageQueue.get(0);
                    if(message.getUploadState() == 0){
                        // A fresh upload slot is taken each time, so a retried head gets a new
                        // signed URL; with no cache or no slot, listeners get onPageFailed with a
                        // null error and the head stays queued.
                        UploadInfo info = null;

                        if(signedUrlManager != null) {
                            info = signedUrlManager.nextPhotoUpload();
                        }
                        if(info != null) {
                            message.setAccount(info);
                            notifyCleared();
                            prepareAudio(message);
                        } else {
                            notifySendError(null);
                        }
                    } else if(message.getUploadState() == 2){
                        notifyCleared();
                        sendMessageRequest(message);
                    }
                }
            }
        }
    }

    /**
     * Only the first queued message with the id is sent, to a single recipient built from the
     * user's key; with no match nothing happens.
     */
    public void addUserAndSend(UserData userData, long id){
        synchronized (queueLock){
            ArrayList<String> recipients = new ArrayList<>();
            recipients.add(userData.getCordKey());
            for(SyncMessage m : messageQueue){
                if(m.getNumericId() == id){
                    m.setDownloaded(true);
                    dispatchMessage(recipients, m);
                    break;
                }
            }
        }
    }

    /**
     * Finds the first queued message with the id and dispatches it to the given recipients; an
     * unknown id is ignored.
     */
    public void sendMessageWithRecipients(ArrayList<String> recipients, long id){
        synchronized (queueLock){
            SyncMessage message = null;
            for(SyncMessage m : messageQueue){
                if(m.getNumericId() == id){
                    message = m;
                    break;
                }
            }
            if(message != null) {
                dispatchMessage(recipients, message);
            }
        }
    }

    /**
     * The recipient list is copied so later changes to the caller's list do not reach the message,
     * and the timestamp feeds the one-second hold in sendMessageRequest.
     */
    private void dispatchMessage(ArrayList<String> recipients, SyncMessage message) {
        message.setRecipients(new ArrayList<>(recipients));
        message.setLastModified(System.currentTimeMillis());
        if(message.getUploadState() == 0){
            prepareAudio(message);
        } else if(message.getUploadState() == 2){
            // For an uploaded message with sequence 0, empty recipients plus a draft text removes
            // it from the queue, any recipients send the POST, and empty recipients without draft
            // text do nothing; a non-zero sequence re-encodes and uploads again.
            boolean isExisting = message.getSequence() == 0;
            if(isExisting) {
                boolean empty = recipients.isEmpty();
                boolean isDraft = !TextUtils.isEmpty(message.getDraftText());
                if(empty && isDraft) {
                    // Reentrant: both public callers already hold queueLock.
                    synchronized (queueLock) {
                        messageQueue.remove(message);
                    }
                } else if(!empty) {
                    sendMessageRequest(message);
                }
            } else {
                prepareAudio(message);
            }
        }
    }

    /**
     * Both branches take a new upload slot and append the message. When empty is true and a
     * recipient id was stored for this id, that id becomes the only recipient. Processing starts
     * right away if the sender is idle and no other message is queued.
     */
    public void addMessage(SyncMessage message, boolean empty){
        synchronized (queueLock){
            if(empty && messageTexts.containsKey(message.getNumericId())){
                message.setLastModified(System.currentTimeMillis());
                ArrayList<String> recipients = new ArrayList<>();
                String id = messageTexts.get(message.getNumericId());
                recipients.add(id);
                message.setRecipients(recipients);
                // nextPhotoUpload may return null; the message then has no account, and
                // uploadAudioFile skips the PUT because it needs an account with a PUT URL.
                message.setAccount(signedUrlManager.nextPhotoUpload());
                messageQueue.add(message);
            } else {
                message.setAccount(signedUrlManager.nextPhotoUpload());
                messageQueue.add(message);
            }

            if(getState() == 0 && messageQueue.size() == 1){
                processNext();
            }
        }
    }

    /**
     * Cancels the head's encode task, every Volley request tagged with it (the PUT and the POST
     * are tagged with the message) and any held POST, then removes it and moves on to the next.
     */
    public void dropFirstMessage(){
        synchronized (queueLock){
            if((messageQueue.size() - 1) >= 0){
                SyncMessage first = messageQueue.get(0);
                if(first.getDownloadTask() != null){
                    first.getDownloadTask().cancel(true);
                    first.setDownloadTask(null);
                }
                CordApplication.getRequestQueue().cancelAll(first);
                pendingRequests.remove(first.getNumericId());
                messageQueue.remove(0);
                setState(0);
                processNext();
            }
        }
    }

    /**
     * Each caller in this file holds queueLock; it does not check the sender state itself.
     * Listeners first get onProgress with the queue size, then onFinish if the queue is empty,
     * otherwise the head is started by its upload state.
     */
    final void processNext() {
        int count = messageQueue.size() - 1;
        boolean shown = false;
        notifyStateChanged(messageQueue.size(), shown);
        if(count < 0){
            notifyEmpty();
        } else{
            SyncMessage message = messageQueue.get(0);
            boolean isFile = message.getUploadState() == 0;
            if(isFile) {
                message.setLastModified(System.currentTimeMillis());
                prepareAudio(message);
            } else if(message.getUploadState() == 2){
                sendMessageRequest(message);
            }
        }
    }

    /**
     * A null or empty userId leaves the message unqueued and sends no analytics event. The numeric
     * id comes from the current time in milliseconds.
     */
    public void queueWatchMessage(SyncMessage message, String userId){
        synchronized (queueLock){
            if(!TextUtils.isEmpty(userId)) {
                ArrayList<String> recipients = new ArrayList<>();
                recipients.add(userId);
                message.setRecipients(recipients);
                message.setNumericId(System.currentTimeMillis());
                message.setAccount(signedUrlManager.nextPhotoUpload());
                messageQueue.add(message);
                if (getState() == 0 && messageQueue.size() == 1) {
                    processNext();
                }
                Tracker tracker = CordApplication.getTracker(TrackerId.APP_TRACKER);
                HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory("Messages").setAction("Message sent from watch");
                tracker.send(builder.build());
            }
        }
    }

    /**
     * The bytes are decoded with the platform default charset and split on ":::" into path, guid,
     * message id and sender id, in that order; fewer than four parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public void sendAudioData(byte[] bytes, boolean playImmediately) {
        String payload = new String(bytes);
        String[] parts = payload.split(":::");
        String path = parts[0];
        String guid = parts[1];
        String id = parts[2];
        String from = parts[3];

        File file = new File(path);
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            byte[] data = AssetUtils.readAllBytes(new BufferedInputStream(stream));
            stream.close();
            Asset asset = Asset.createFromBytes(data);

            // The "time" entry makes each put carry new content, so sending the same file again
            // still changes the data item; read failures are only printed and nothing is sent.
            PutDataMapRequest request = PutDataMapRequest.create("/wearPlayback/audioData");
            DataMap map = request.getDataMap();
            map.putLong("time", new Date().getTime());
            map.putAsset("AUDIO_DATA", asset);
            map.putString("guid", guid);
            map.putString("messageId", id);
            map.putString("fromUserId", from);
            map.putBoolean("playImmediately", playImmediately);
            PutDataRequest dataRequest = request.asPutDataRequest();

            Wearable.DataApi.putDataItem(WearController.getClient(), dataRequest).setResultCallback(new ResultLogger(this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SyncMessage getCurrentMessage() {
        return currentMessage;
    }

    /**
     * Looks for "<filesDir>/msg_<clientId>", the same path downloadMessageAudio saves to; on a hit
     * the full path is also written into the message subject.
     */
    public boolean hasLocalFile(SyncMessage message) {
        String name = "/msg_" + message.getClientId();
        String filename = context.getFilesDir().getAbsolutePath() + name;
        File file = new File(filename);
        boolean found = file.exists();
        if(found) {
            message.setSubject(filename);
        }
        return found;
    }

    /**
     * Keys of messages whose audio download is in progress, guarded by pendingLock;
     * DownloadSaveListener removes a key on success.
     */
    ArrayList<String> pendingIds = new ArrayList<>();
    final Object pendingLock = new Object();

    /**
     * A second call for a key already pending returns without calling either callback. If the file
     * exists, onSuccess runs synchronously inside the lock; for client id 42 the path is
     * "<filesDir>/msg_42".
     */
    public void downloadMessageAudio(final SyncMessage message, final ResultListener onSuccess, final ResultListener onError){
       final String name = "/msg_" + message.getClientId();
       final String filename = context.getFilesDir().getAbsolutePath() + name;
       final File file = new File(filename);
       synchronized (pendingLock) {
           String key = message.getKey();
           if (!pendingIds.contains(key)) {
               pendingIds.add(message.getKey());
               if (file.exists()) {
                   message.setSubject(filename);
                   pendingIds.remove(message.getKey());
                   onSuccess.onString(filename);
               } else {
                   FileDownloadRequest request = new FileDownloadRequest(message.getKey(),
                           new DownloadSaveListener(this, message, filename, onSuccess),
                           new RemoveAndNotifyCallback(this, message, onError, filename), filename);
                   CordApplication.getRequestQueue().add(request);
               }
           }
       }
    }

    /**
     * For audio already uploaded: the media type becomes the bucket and the caption the object,
     * and state 2 means later processing sends only the POST. It does not start processing itself.
     */
    public void enqueueMessage(SyncMessage message){
        synchronized (queueLock){
            UploadInfo info = new UploadInfo();
            info.setBucket(message.getMediaType());
            info.setObject(message.getCaption());
            long id = System.currentTimeMillis();
            message.setNumericId(id);
            message.setAccount(info);
            message.setUploadState(2);
            messageQueue.add(message);
        }
    }

    /**
     * The switch has only a default branch, so any value is stored without checking.
     */
    public void setState(int state) {
        switch(state){
            default:
                this.state = state;
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Without an account or with an empty PUT URL nothing happens: no state change and no
     * notification, so the head stays in upload state 0.
     */
    private void uploadAudioFile(final SyncMessage message, byte[] data) {
        if(message.getAccount() != null) {
            if (!TextUtils.isEmpty(message.getAccount().getPutUrl())) {
                RawBodyStringRequest request = new RawBodyStringRequest(message.getAccount().getPutUrl(), new LoadSuccessCallback(this, message), new LoadErrorCallback(this, message), data, message.getAccount().getContentType());
                // 15 second timeout, no retries; the message tag lets dropFirstMessage cancel the
                // PUT.
                com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(15000, 0, 1f);
                request.setRetryPolicy(retryPolicy);
                request.setTag(message);
                message.setUploadState(1);
                setState(1);
                CordApplication.getRequestQueue().add(request);
            }
        }
    }

    /**
     * original selects the body path; otherwise the subject path, or the thumbnail for the
     * sequence when it is non-zero.
     */
    private byte[] readAudioFile(SyncMessage message, boolean original) {
        String filename = original ? message.getBody() : message.getSubject();
        if(!original && message.getSequence() != 0){
            filename = message.getThumbnail(message.getSequence());
        }

        File file = new File(filename);
        // File.length is 0 for a missing file, so an empty array is returned; read errors are
        // printed and the array is returned as far as it was filled.
        byte[] data = new byte[(int) file.length()];

        try {
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
            stream.read(data, 0, data.length);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Offline, the sender goes idle and listeners get onPageFailed with an empty VolleyError.
     */
    public void prepareAudio(final SyncMessage message) {
        boolean canCompress = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
        if(connectivity.isConnected()) {
            byte[] data = message.getData();
            if(data == null) {
                // From API 18 the file is converted by a ConvertTask from its .wav path to the
                // same path ending .m4a, so "/x/rec.wav" becomes "/x/rec.m4a"; a path without
                // ".wav" is passed unchanged as both arguments.
                if (canCompress) {
                    final ConvertTask task = new TextResultTask(this, message);
                    // Kept on the message so dropFirstMessage can cancel it.
                    message.setDownloadTask(task);
                    String source = message.getSubject();
                    if (message.getSequence() != 0) {
                        source = message.getThumbnail(message.getSequence());
                    }
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source, source.replace(".wav", ".m4a"));
                } else {
                    byte[] audio = readAudioFile(message, false);
                    uploadAudioFile(message, audio);
                }
            } else {
                // In-memory audio is encoded with two fixed paths in the files directory, so every
                // such encode uses the same pair of files.
                AsyncEncoder encoder = new TextResultRequest(this, context.getFilesDir().getAbsolutePath() + "/uncompressedWear.wav", context.getFilesDir().getAbsolutePath() + "/compressedwear.m4a", message);
                message.setDownloadTask(encoder);
                encoder.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
            }
        } else {
            setState(0);
            com.android.volley.VolleyError error = new com.android.volley.VolleyError();
            notifySendError(error);
        }
    }


    /**
     * Offline, the message returns to upload state 2, the sender goes idle and listeners get
     * onPageSkipped. Null or empty recipients send nothing and change no state.
     */
    public void sendMessageRequest(final SyncMessage message) {
        if(connectivity.isConnected()) {
            UploadInfo info = message.getAccount();
            ArrayList<Long> list = new ArrayList<>();
            if(message != null && message.getRecipients() != null && !message.getRecipients().isEmpty()) {
                for (String r : message.getRecipients()) {
                    // Recipients must be numeric strings; any other value throws
                    // NumberFormatException.
                    Long value = Long.parseLong(r);
                    list.add(value);
                }
                JSONObject params = new JSONObject();
                JSONArray array = new JSONArray(list);
                String path = "/message";
                String recipientTag = "to";
                Object recipients = array;
                // Sending messages go to the quiz endpoint with only the first recipient as a
                // single target_id instead of the "to" array.
                if(message.isSending()){
                    path = "/channel/quiz_message";
                    recipientTag = "target_id";
                    recipients = list.get(0);
                }
                try {
                    params.put("audio_object", info.getObject());
                    params.put("audio_bucket", info.getBucket());
                    // Milliseconds become seconds, for example 2500 becomes 2.5; sequence 3 takes
                    // the last sync time instead.
                    float secs = message.getDurationMs() / 1000.0F;
                    if(message.getSequence() == 3) {
                        secs = message.getLastSyncTime() / 1000.0F;
                    }
                    params.put("duration", secs);

                    params.put(recipientTag, recipients);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON failure returns before any state is changed or request queued.
                    return;
                }

                // Copied so the success callback receives the recipients as they were at send
                // time.
                final ArrayList<String> recipients2 = new ArrayList<>(message.getRecipients());
                // Remaining part of one second since the last modification: modified 300 ms ago
                // gives 700, so the request is parked and a CancelDownloadRunnable is posted 700
                // ms later; 1000 ms or more gives zero or less and it is queued now.
                long diff = 1000 - (System.currentTimeMillis() - message.getLastModified());
                BytesPostRequest messageRequest = new BytesPostRequest(AppConfig.baseUrl + path, new LoadDoneCallback(this, message, recipients2), new LoadFailCallback(this, message), params.toString().getBytes());
                // 30 second timeout, 3 retries with a backoff multiplier of 1.1.
                com.android.volley.DefaultRetryPolicy policy = new com.android.volley.DefaultRetryPolicy(30000, 3, 1.1f);
                messageRequest.setRetryPolicy(policy);
                messageRequest.setTag(message);
                message.setUploadState(3);
                setState(2);
                if(diff > 0){
                    // Modified less than a second ago: hold the request until that second has passed
                    pendingRequests.put(message.getNumericId(), messageRequest);
                    handler.postDelayed(new CancelDownloadRunnable(this, message), diff);
                } else {
                    CordApplication.getRequestQueue().add(messageRequest);
                }

            }
        } else {
            message.setUploadState(2);
            setState(0);
            com.android.volley.VolleyError error = new com.android.volley.VolleyError();
            notifyLinkError(error);
        }
    }

    /**
     * Only the first message with the id is handled; an uploaded one is announced through
     * sendMessageLink, any other is flagged starred and archived.
     */
    public void completeMessage(long id){
        synchronized (queueLock){
            for(SyncMessage message: messageQueue){
                if(message.getNumericId() == id){
                    if(message.getUploadState() == 2){
                        sendMessageLink(message);
                    } else {
                        message.setStarred(true);
                        message.setArchived(true);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Like completeMessage, except a message that is not yet uploaded is only flagged starred.
     */
    public void retireMessage(long id){
        synchronized (queueLock){
            for(SyncMessage message: messageQueue){
                if(message.getNumericId() == id){
                    if(message.getUploadState() == 2){
                        sendMessageLink(message);
                    } else {
                        message.setStarred(true);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Posts object, bucket and duration to /message_link with no recipients. A JSON failure is
     * only printed, so the request still goes out with the fields already set.
     */
    public void sendMessageLink(SyncMessage message){
        if(connectivity.isConnected()) {
            UploadInfo info = message.getAccount();
            JSONObject params = new JSONObject();
            try {
                params.put("audio_object", info.getObject());
                params.put("audio_bucket", info.getBucket());
                float secs = message.getDurationMs() / 1000.0F;
                if(message.getSequence() == 3) {
                    secs = message.getLastSyncTime() / 1000.0F;
                }
                params.put("duration", secs);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BodyStringRequest request = new BodyStringRequest(AppConfig.baseUrl + "/message_link", new TextSuccessCallback(this, message), new ErrorCallbackHandler(this), params.toString().getBytes());
            // 30 second timeout and no retries; this request gets no tag, so dropFirstMessage does
            // not cancel it.
            com.android.volley.DefaultRetryPolicy retryPolicy = new com.android.volley.DefaultRetryPolicy(30000, 0, 1f);
            request.setRetryPolicy(retryPolicy);
            setState(3);
            CordApplication.getRequestQueue().add(request);
        } else{
            com.android.volley.VolleyError error = new com.android.volley.VolleyError();
            // Offline, listeners get onLoadError and the sender state is left unchanged.
            notifyCancelError(error);
        }
    }

    /**
     * Only empties the list; tasks and requests already started, the sender state and
     * pendingRequests are left as they are.
     */
    public void clearQueue(){
        synchronized (queueLock){
            messageQueue.clear();
        }
    }

    public void notifyIfEmpty(){
        synchronized (queueLock){
            if(messageQueue.isEmpty()){
                notifyEmpty();
            }
        }
    }

    public void setCurrentMessage(SyncMessage currentMessage) {
        this.currentMessage = currentMessage;
    }

    public UserData getCurrentSource() {
        return currentSource;
    }

    public void setCurrentSource(UserData currentSource) {
        this.currentSource = currentSource;
    }
    private boolean active = false;

    /**
     * Adding a listener already present has no effect.
     */
    public void addListener(PageLoadListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(PageLoadListener listener) {
        this.listeners.remove(listener);
    }

    private void notifyMessageReady(SyncMessage message) {
        for (PageLoadListener listener : this.listeners) {
            listener.onPageReady(message);
        }
    }

    final void notifyMessageText(String messageText) {
        for (PageLoadListener listener : this.listeners) {
            listener.onTextReady(messageText);
        }
    }

    /**
     * Reaches onPageFailed: used when no upload slot is available (null error) and when
     * prepareAudio finds no connection.
     */
    private void notifySendError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onPageFailed(error);
        }
    }

    /**
     * Reaches onLoadError, used when sendMessageLink finds no connection.
     */
    private void notifyCancelError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onLoadError(error);
        }
    }

    /**
     * Reaches onPageSkipped, used when sendMessageRequest finds no connection.
     */
    private void notifyLinkError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onPageSkipped(error);
        }
    }

    /**
     * Reaches onTitleReady, used by both acknowledgement success listeners.
     */
    private void notifyUploadResult(String messageId) {
        for (PageLoadListener listener : this.listeners) {
            listener.onTitleReady(messageId);
        }
    }

    /**
     * Reaches onFetchError, used when the opened receipt fails.
     */
    private void notifyUploadError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onFetchError(error);
        }
    }

    private void notifyIdReady(String id) {
        for (PageLoadListener listener : this.listeners) {
            listener.onUrlReady(id);
        }
    }

    private void notifyError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onRetryNeeded(error);
        }
    }

    /**
     * Reaches onKeyReady for both delete and archive successes, so listeners get only the message
     * id.
     */
    private void notifyCompleteResult(String messageId) {
        for (PageLoadListener listener : this.listeners) {
            listener.onKeyReady(messageId);
        }
    }

    /**
     * Reaches onCancelled for failures of both acknowledgement requests.
     */
    private void notifyRequestError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onCancelled(error);
        }
    }

    /**
     * Reaches onPageStarted for both delete and archive failures.
     */
    private void notifyDeleteError(com.android.volley.VolleyError error) {
        for (PageLoadListener listener : this.listeners) {
            listener.onPageStarted(error);
        }
    }

    private void notifyListsReady(ArrayList<String> instructions, SyncMessage message) {
        for (PageLoadListener listener : this.listeners) {
            listener.onListReady(instructions, message);
        }
    }

    /**
     * processNext, its only caller here, always passes false for uploading.
     */
    private void notifyStateChanged(int size, boolean uploading) {
        for (PageLoadListener listener : this.listeners) {
            listener.onProgress(size, uploading);
        }
    }

    /**
     * Reaches onFinish, from processNext on an empty queue and from notifyIfEmpty.
     */
    private void notifyEmpty() {
        for (PageLoadListener listener : this.listeners) {
            listener.onFinish();
        }
    }

    final void notifyResumed() {
        for (PageLoadListener listener : this.listeners) {
            listener.onStart();
        }
    }

    public void notifyStopped() {
        for (PageLoadListener listener : this.listeners) {
            listener.onReset();
        }
    }

    /**
     * Reaches onDone; processQueue calls it before starting the head.
     */
    public void notifyCleared() {
        for (PageLoadListener listener : this.listeners) {
            listener.onDone();
        }
    }

    final void notifyListenersPair(String message, String userId) {
        for (PageLoadListener listener : this.listeners) {
            listener.onPairReady(message, userId);
        }
    }

    /**
     * MessageUnfavoriteRequest carrying the message id, number as from_user and id as out_id; no
     * retry policy is set, so the request's default applies.
     */
    public void sendMessageAck(String messageId, String id, String number){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("from_user", number);
        params.put("out_id", id);
        MessageUnfavoriteRequest request = new MessageUnfavoriteRequest(new KeyCallback(this, messageId), new ErrorDelegate(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Same request type with outbox set to "1" in place of the user fields.
     */
    public void markOutboxRead(String messageId){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("outbox", "1");
        MessageUnfavoriteRequest request = new MessageUnfavoriteRequest(new KeyDelegate(this, messageId), new ErrorForwarder(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Only the message id is sent; id is passed to the PairCallback.
     */
    public void sendDeliveryReceipt(String messageId, String id){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        MessageDeleteRequest request = new MessageDeleteRequest(new PairCallback(this, messageId, id), new ErrorDispatcher(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Success reaches onPairReady with the message id and id; failure reaches onFetchError.
     */
    public void sendOpenedReceipt(String messageId, String id){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        MessageLinkDeleteRequest request = new MessageLinkDeleteRequest(new PairSuccessListener(this, messageId, id), new UploadErrorNotifier(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Success reaches onTitleReady with the message id; failure reaches onCancelled.
     */
    public void sendMessageAckForUser(String messageId, String id, String number){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("from_user", number);
        params.put("out_id", id);
        FavoriteMessageRequest request = new FavoriteMessageRequest(new MessageAckSuccess(this, messageId), new MessageAckError(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Outbox form of the acknowledgement above, with the same listener outcomes.
     */
    public void markOutboxReadAck(String messageId){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        params.put("outbox", "1");
        FavoriteMessageRequest request = new FavoriteMessageRequest(new OutboxAckSuccess(this, messageId), new OutboxAckError(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Success reaches onKeyReady with the message id; failure reaches onPageStarted.
     */
    public void deleteMessageRemote(String messageId){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        MessageReadRequest request = new MessageReadRequest(new DeleteSuccess(this, messageId), new DeleteError(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Same listener outcomes as deleteMessageRemote.
     */
    public void archiveMessage(String messageId){
        HashMap<String, String> params = new HashMap<>();
        params.put("message_id", messageId);
        MarkChannelReadRequest request = new MarkChannelReadRequest(new ArchiveSuccess(this, messageId), new ArchiveError(this), params);
        CordApplication.getRequestQueue().add(request);
    }

    // Package-level access to private members for the callback classes of this package
    static void forwardError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifyError(error);
    }

    static void forwardMessageReady(WearMessageSender sender, SyncMessage message) {
        sender.notifyMessageReady(message);
    }

    static void forwardUploadAudioFile(WearMessageSender sender, SyncMessage message, byte[] data) {
        sender.uploadAudioFile(message, data);
    }

    static void forwardIdReady(WearMessageSender sender, String id) {
        sender.notifyIdReady(id);
    }

    static void forwardListsReady(WearMessageSender sender, ArrayList<String> recipients, SyncMessage message) {
        sender.notifyListsReady(recipients, message);
    }

    /**
     * original true reads the body path; false reads the subject or sequence thumbnail path.
     */
    static byte[] forwardReadAudioFile(WearMessageSender sender, SyncMessage message, boolean original) {
        return sender.readAudioFile(message, original);
    }

    static void forwardUploadError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifyUploadError(error);
    }

    static void forwardUploadResult(WearMessageSender sender, String messageId) {
        sender.notifyUploadResult(messageId);
    }

    static void forwardRequestError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifyRequestError(error);
    }

    static void forwardCompleteResult(WearMessageSender sender, String messageId) {
        sender.notifyCompleteResult(messageId);
    }

    /**
     * Shared by delete and archive failures; both end in onPageStarted.
     */
    static void forwardDeleteError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifyDeleteError(error);
    }

    /**
     * Ends in onPageFailed, as prepareAudio does when offline.
     */
    static void forwardSendError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifySendError(error);
    }

    /**
     * Ends in onPageSkipped, as sendMessageRequest does when offline.
     */
    static void forwardLinkError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifyLinkError(error);
    }

    /**
     * Ends in onLoadError, as sendMessageLink does when offline.
     */
    static void forwardCancelError(WearMessageSender sender, com.android.volley.VolleyError error) {
        sender.notifyCancelError(error);
    }
}
