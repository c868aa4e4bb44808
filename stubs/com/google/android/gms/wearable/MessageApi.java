// Stand-in for Google Play services' Wearable MessageApi, written for this project: messages are recorded and handed to the app's listener services.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface MessageApi {

    PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data);

    /**
     * Lacks getRequestId(), which Play services' SendMessageResult has.
     */
    interface SendMessageResult extends Result {
    }
}
