package welbebex.cord.wear;

import android.util.Log;

/**
 * Logs the status code when a send fails; successful sends are silent and nothing is retried.
 */
class SendMessageResultCallback
        implements com.google.android.gms.common.api.z<com.google.android.gms.wearable.w> {
    final WearController wearController;

    SendMessageResultCallback(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void a(com.google.android.gms.wearable.w sendMessageResult) {
        if (!sendMessageResult.b().e()) {
            String message = "Failed to send message with status code: " + sendMessageResult
                    .b()
                    .f();
            Log.e("wearController", message);
        }
    }
}
