/*
 * Checks the outcome of a single Wearable message send. A failed status is logged with its status
 * code under the "wearController" tag; success is silent and nothing is retried.
 */
package welbebex.cord.wear;

import android.util.Log;

class SendMessageResultCallback
        implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.MessageApi.SendMessageResult> {
    final WearController wearController;

    SendMessageResultCallback(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.MessageApi.SendMessageResult sendMessageResult) {
        if (!sendMessageResult.getStatus().isSuccess()) {
            String message = "Failed to send message with status code: " + sendMessageResult
                    .getStatus()
                    .getStatusCode();
            Log.e("wearController", message);
        }
    }
}
