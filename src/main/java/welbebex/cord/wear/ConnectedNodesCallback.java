/*
 * Turns the Wearable NodeApi result into one onString call per connected node, passing the node
 * id. With no connected nodes the listener is never called, so nothing downstream runs.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;

final class ConnectedNodesCallback
        implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult> {
    final ResultListener callback;

    ConnectedNodesCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult nodes) {
        for (com.google.android.gms.wearable.Node node : nodes.getNodes()) {
            String id = node.getId();
            callback.onString(id);
        }
    }
}
