/*
 * Links notifications and audio playback with the watch. Loaded notification images become
 * DataMaps published under "/notification", and playback requests from the watch trigger downloads
 * and playback. Clear requests go as messages to every connected node. The package-private fields
 * are shared with the helper listeners, and sending keeps a second playback request from the watch
 * from starting while one is running.
 */
package welbebex.cord.wear;

import android.content.Context;

import com.google.android.gms.wearable.PutDataRequest;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.audio2.PlayerCallbacks;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.imageload.ImageLoadListener;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.WearMessageSender;

import java.nio.ByteBuffer;

public class WearNotificationManager implements UploadSink {

    /**
     * Set by ContactSyncCallback when playback starts. Cleared by SendCompleteListener when
     * playback stops, or by SyncFailureCallback when the download fails.
     */
    boolean sending = false;

    private ImageLoadListener notificationListener = new NotificationDataBuilder(this);
    private PlayerCallbacks sendCompleteListener = new SendCompleteListener(this);
    private WearMessageListener playbackListener = new NotificationPlaybackListener(this);

    private Context context;
    private WearController wearController;
    private NotificationHelper notificationProvider;

    AudioPlayerController messageSource;
    WearMessageSender messageSender;
    CurrentUserController userController;
    MessageManager contactsStore;

    public WearNotificationManager(Context context, WearController wearController,
                                   NotificationHelper notificationProvider, AudioPlayerController messageSource,
                                   WearMessageSender messageSender, CurrentUserController userController,
                                   MessageManager contactsStore) {
        this.context = context;
        this.wearController = wearController;
        this.notificationProvider = notificationProvider;
        this.messageSource = messageSource;
        this.messageSender = messageSender;
        this.userController = userController;
        this.contactsStore = contactsStore;

        registerCallbacks();
    }

    private void registerCallbacks() {
        notificationProvider.addListener(notificationListener);
        wearController.addListener(playbackListener);
        messageSource.addListener(sendCompleteListener);
    }

    public void clearNotification(int type) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // The type is encoded big-endian in four bytes, so type 10 is sent as 00 00 00 0A.
        buffer.putInt(type);

        wearController.sendMessage("/notification/clear", buffer.array());
    }

    void sendNotification(com.google.android.gms.wearable.DataMap data) {
        com.google.android.gms.wearable.PutDataMapRequest request = com.google.android.gms.wearable.PutDataMapRequest.create("/notification");
        // The notification is nested under the "notification" key of a single item at a fixed
        // path, so each call replaces the previously published notification.
        request.getDataMap().putDataMap("notification", data);

        PutDataRequest dataRequest = request.asPutDataRequest();
        com.google.android.gms.wearable.Wearable.DataApi.putDataItem(WearController.getClient(), dataRequest);
    }
}
