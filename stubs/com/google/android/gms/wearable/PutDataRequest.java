// Stand-in for Google Play services' Wearable PutDataRequest, written for this project: a path and the serialized DataMap to store there.
package com.google.android.gms.wearable;

/**
 * Has no create(), getUri() or getData(), which Play services offers.
 */
public final class PutDataRequest {
    public static final String WEAR_URI_SCHEME = "wear";

    final String path;
    final byte[] data;

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
