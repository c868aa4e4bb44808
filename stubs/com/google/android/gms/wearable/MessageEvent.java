// Stand-in for Google Play services' Wearable MessageEvent, written for this project: a message sent with MessageApi.sendMessage.
package com.google.android.gms.wearable;

/**
 * Lacks the getSourceNodeId() and getRequestId() of Play services.
 */
public interface MessageEvent {
    String getPath();

    byte[] getData();
}
