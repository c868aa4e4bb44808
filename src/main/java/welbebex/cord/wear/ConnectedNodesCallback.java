package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;

/**
 * Forwards every connected node's id to the callback, one at a time.
 */
final class ConnectedNodesCallback
        implements com.google.android.gms.common.api.z<com.google.android.gms.wearable.aa> {
    final ResultListener callback;

    ConnectedNodesCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void a(com.google.android.gms.wearable.aa nodes) {
        for (com.google.android.gms.wearable.y node : nodes.a()) {
            String id = node.a();
            callback.onString(id);
        }
    }
}
