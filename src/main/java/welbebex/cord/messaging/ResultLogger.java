/*
 * Callback for the wearable data-item put in sendAudioData; it only logs the result at debug level
 * under the wearPlayback tag and notifies no listener.
 */
package welbebex.cord.messaging;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

class ResultLogger implements ResultCallback<DataApi.DataItemResult> {
    final WearMessageSender owner;

    ResultLogger(WearMessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DataApi.DataItemResult result){
        Log.d("wearPlayback", "result ? " + result.toString());
    }
}
