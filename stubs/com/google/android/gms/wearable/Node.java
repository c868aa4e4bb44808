// Stand-in for Google Play services' Wearable Node, written for this project: a device in the in-memory data layer ("local-node" or "peer-node").
package com.google.android.gms.wearable;

/**
 * Lacks Play services' getDisplayName() and isNearby().
 */
public interface Node {
    String getId();
}
