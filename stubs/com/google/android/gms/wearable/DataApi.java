// Stand-in for Google Play services' Wearable DataApi, written for this project: data items kept in the in-memory data layer (DataLayer).
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

public interface DataApi {

    PendingResult<Status> addListener(GoogleApiClient client, DataListener listener);

    PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener);

    /** Stores or replaces the item at the request's path and reports TYPE_CHANGED to the listeners. */
    PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

    /** The item stored at the uri's path (any node); null item if there is none. */
    PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri);

    /** Removes the item at the uri's path (any node) and reports TYPE_DELETED to the listeners. */
    PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri);

    PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset);

    interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    interface DeleteDataItemsResult extends Result {
    }

    interface GetFdForAssetResult extends Result {
        InputStream getInputStream();
    }

    interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }
}
