/*
 * Mutable record for one message: fields hold ids, text, file and media details, flags and sync
 * bookkeeping, mostly read and written through plain getters and setters. A few accessors do more:
 * equals matches on the first id type both sides carry, setPlaybackSeconds also fills durationMs,
 * isPublicLink compares visibility with a formatted label, and thumbnails sit in a fixed four-slot
 * array.
 */
package welbebex.cord.messaging;

import android.os.AsyncTask;
import android.text.TextUtils;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.UploadInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Object representing a page in a thread.
 */
public class SyncMessage {

    /**
     * SyncManager tracks pending downloads by this key and passes it to FileDownloadRequest.
     */
    private String key;
    private String tag;
    private String title;
    /**
     * After a file download or a local hit, SyncManager stores the file's absolute path here.
     */
    private String subject;
    private String clientId;
    private String serverId;
    private String body;
    private String channel;
    private String mimeType;
    private String visibility;
    private String fileName;
    private String draftText;
    private String cachePath;
    private String folder;
    private String mediaType;
    private String caption;
    private String preview;
    private UserData thread;
    private String shareLink = null;
    private ArrayList<String> recipients;
    private UploadInfo account;
    private Date timestamp;
    private long lastModified = 0;
    private long numericId;
    /**
     * setPlaybackSeconds keeps this in step with playbackSeconds, but setDurationMs writes it
     * directly and leaves playbackSeconds as it was.
     */
    private long durationMs;
    private long lastSyncTime;
    private int priority ;
    private int uploadState = 0;
    private int position;
    private int state;
    private int attempts;
    private int retries;
    private int sequence = 0;
    private float playbackSeconds;
    /**
     * Four slots, index 0 to 3, each null until set.
     */
    private String[] thumbnails = new String[4];
    private int syncState = 0;
    /**
     * Only stored and returned here; nothing in this class starts or cancels it.
     */
    private AsyncTask downloadTask;
    /**
     * getData and setData pass this array reference as it is, so callers share and can change the
     * same bytes.
     */
    private byte[] data;
    private boolean read;
    private boolean starred = false;
    private boolean sending = false;
    private boolean archived = false;
    private boolean pinned = false;
    /**
     * Set separately from subject; SyncManager writes the path but does not change this flag.
     */
    private boolean downloaded = false;

    public void setBody(String body) {
        this.body = body;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String values) {
        this.subject = values;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UploadInfo getAccount() {
        return account;
    }

    public void setAccount(UploadInfo account) {
        this.account = account;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPlaybackSeconds(float value) {
        this.playbackSeconds = value;
        // Seconds are scaled to milliseconds and cast, which truncates toward zero: 2.5f becomes
        // 2500 and 0.0004f becomes 0.
        this.durationMs = (long)(playbackSeconds * 1000);
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String value) {
        this.serverId = value;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setRecipients(ArrayList<String> recipients) {
        this.recipients = recipients;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getRecipients() {
        return recipients;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by the first id both messages carry, in the order client id, server id, numeric
        // id; TextUtils.isEmpty treats null and "" alike, and a later id is used only when an
        // earlier one is empty on either side. For example, client ids "a" and "" with server ids
        // "s1" and "s1" compare equal through the server id. Two messages with no client or server
        // id and unset numeric ids (both 0) also compare equal.
        boolean result = false;

        if (o != null && o instanceof SyncMessage) {
            SyncMessage message = (SyncMessage)o;
            if (!TextUtils.isEmpty(this.clientId) && !TextUtils.isEmpty(message.getClientId())) {
                result = this.clientId.equals(message.getClientId());
            } else if (!TextUtils.isEmpty(this.serverId) && !TextUtils.isEmpty(message.getServerId())) {
                result = this.serverId.equals(message.getServerId());
            } else if (this.getNumericId() == message.getNumericId()) {
                result = true;
            }
        }

        return result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String value) {
        this.visibility = value;
    }

    /**
     * Last fallback in equals; it is 0 when never set.
     */
    public long getNumericId() {
        return numericId;
    }

    public void setNumericId(long value) {
        this.numericId = value;
    }

    public void setThread(UserData value) {
        this.thread = value;
    }

    public UserData getThread() {
        return thread;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String draftText) {
        this.draftText = draftText;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int state) {
        // The switch has only a default branch, so any value, negatives included, is stored
        // unchanged.
        switch (state) {
            default:
                this.uploadState = state;
                break;
        }
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long value) {
        this.lastModified = value;
    }

    public boolean isPublicLink() {
        // True only when ApiParser.toFormat and visibility are both non-empty and visibility
        // equals toFormat with "Public Link" formatted into it; String.format throws an
        // IllegalFormatException if the format asks for more arguments than the one supplied.
        return !TextUtils.isEmpty(ApiParser.toFormat) && !TextUtils.isEmpty(this.visibility) && visibility.equals(String.format(ApiParser.toFormat, "Public Link"));
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
    }

    public AsyncTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(AsyncTask task) {
        this.downloadTask= task;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void incrementAttempts() {
        // Goes through setAttempts, adding one per call; past Integer.MAX_VALUE the int wraps to
        // Integer.MIN_VALUE.
        setAttempts(getAttempts() + 1);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getThumbnail(int i) {
        // Indexes the four-slot array directly, so an index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return thumbnails[i];
    }

    public void setThumbnail(String value, int i) {
        // Same 0 to 3 range as getThumbnail; a slot can be overwritten, or cleared by passing
        // null.
        thumbnails[i] = value;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int state) {
        this.syncState = state;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long value) {
        this.lastSyncTime = value;
    }
}
