/*
 * Scans every message DataLayer.sentMessages() recorded, in order, so a later match on the same
 * path replaces an earlier one. A path that was never used gives null.
 */
package com.google.android.gms.wearable;

/** What the watch sent the phone, read from the stand-in's DataLayer.sentMessages(). */
public final class SentMessages {

    private SentMessages() {
    }

    /** The data of the last message sent on path, or null when none was. */
    public static byte[] last(String path) {
        byte[] data = null;
        for (MessageEvent message : DataLayer.sentMessages()) {
            if (message.getPath().equals(path)) {
                data = message.getData();
            }
        }
        return data;
    }
}
