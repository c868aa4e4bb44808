/*
 * Asks the shared client for the currently connected nodes and delivers each node id to the given
 * listener through ConnectedNodesCallback.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contract.UploadSink;

public class WearNodesLoader implements UploadSink {
    public static void loadConnectedNodes(ResultListener callback) {
        com.google.android.gms.wearable.Wearable.NodeApi.getConnectedNodes(WearController.getClient())
                .setResultCallback(new ConnectedNodesCallback(callback));
    }
}
