// Stand-in for Google Play services' Wearable Asset, written for this project: a blob kept in memory; DataApi.getFdForAsset reads it back.
package com.google.android.gms.wearable;

public final class Asset {
    private final byte[] data;

    private Asset(byte[] data) {
        this.data = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        if (assetData == null) {
            throw new IllegalArgumentException("Asset data cannot be null");
        }
        return new Asset(assetData.clone());
    }

    byte[] bytes() {
        return data;
    }
}
