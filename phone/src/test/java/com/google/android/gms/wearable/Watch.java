/*
 * Lets a test play the watch end of the wearable link. sent scans DataLayer's record of outgoing
 * messages. item reads a data item back through the Wearable data API and waits for its callback.
 * put and send push items and messages over the same client that WearController hands the app.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import welbebex.cord.wear.WearController;

import static welbebex.cord.PhoneRun.await;

/** The watch's part in the phone's tests, through the Wearable stand-in: what the phone sent and put, and what the watch sends. */
public final class Watch {

    private Watch() {
    }

    /** The data of the last message the phone sent on path, or null. */
    public static byte[] sent(String path) {
        // The loop keeps going after a match, so the last message on the path wins; with no match
        // the result stays null.
        byte[] data = null;
        for (MessageEvent message : DataLayer.sentMessages()) {
            if (message.getPath().equals(path)) {
                data = message.getData();
            }
        }
        return data;
    }

    /** The data map the phone put at path, or null when there is none. */
    public static DataMap item(String path) {
        // One-element arrays let the callback lambda store results that this method reads after
        // the wait.
        final DataItem[] found = {null};
        final boolean[] done = {false};
        Wearable.DataApi.getDataItem(WearController.getClient(), new Uri.Builder().scheme("wear").path(path).build())
                .setResultCallback(result -> {
                    found[0] = result.getDataItem();
                    done[0] = true;
                });
        // await idles the main looper until the callback has set done, or fails after ten seconds,
        // so the method never returns before the lookup has answered.
        await(() -> done[0]);
        // A missing item gives null here rather than an empty map.
        return found[0] == null ? null : DataMapItem.fromDataItem(found[0]).getDataMap();
    }

    /** The watch puts a data item. */
    public static void put(PutDataMapRequest request) {
        Wearable.DataApi.putDataItem(WearController.getClient(), request.asPutDataRequest());
    }

    /** The watch sends the phone a message. */
    public static void send(String path, byte[] data) {
        Wearable.MessageApi.sendMessage(WearController.getClient(), DataLayer.LOCAL_NODE_ID, path, data);
    }
}
