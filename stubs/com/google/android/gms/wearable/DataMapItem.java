// Stand-in for Google Play services' Wearable DataMapItem, written for this project: reads a data item's bytes back as a DataMap.
package com.google.android.gms.wearable;

public final class DataMapItem {
    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        // Only DataLayer.Item is accepted here; Play services reads any DataItem.
        byte[] data = ((DataLayer.Item) dataItem).data;
        return new DataMapItem(data == null ? new DataMap() : DataMap.fromByteArray(data));
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
