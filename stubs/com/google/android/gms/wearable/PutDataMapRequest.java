// Stand-in for Google Play services' Wearable PutDataMapRequest, written for this project: a DataMap to be put at a path.
package com.google.android.gms.wearable;

/**
 * Lacks the getUri(), setUrgent() and createWithAutoAppendedId() of Play services.
 */
public final class PutDataMapRequest {
    private final String path;
    private final DataMap dataMap = new DataMap();

    private PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest create(String path) {
        if (path == null || !path.startsWith("/")) {
            throw new IllegalArgumentException("A data item path must start with '/': " + path);
        }
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return dataMap;
    }

    /** Serializes the map as it is now; later changes to the map are not part of the request. */
    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(path, dataMap.toByteArray());
    }
}
