/*
 * Looks up Wearable node ids through the application's shared GoogleApiClient and passes each id
 * to a BasicCallbackW. Both methods return at once, and the ids arrive later in the result
 * callback. The local lookup fires the callback once with this device's node id. The remote lookup
 * fires it once for each connected node, so not at all when no node is connected.
 */
package welbebex.cord.wearURI;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.CordWearApplication;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;

import java.util.List;

public class WearUriController implements DependencyBaseInterface {

    public static void fetchLocalNodeId(final BasicCallbackW callback) {
        PendingResult<NodeApi.GetLocalNodeResult> localNodeResult =
                Wearable.NodeApi.getLocalNode(CordWearApplication.getGoogleApiClient());
        localNodeResult.setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>() {
            @Override
            public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult) {
                String localNodeID = getLocalNodeResult.getNode().getId();
                callback.fire(localNodeID);
            }
        });
    }

    /**
     * Callers should expect the callback to fire any number of times, including zero.
     */
    public static void fetchRemoteNodeId(final BasicCallbackW callback) {
        PendingResult<NodeApi.GetConnectedNodesResult> remoteNodesResult =
                Wearable.NodeApi.getConnectedNodes(CordWearApplication.getGoogleApiClient());
        remoteNodesResult.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                List<Node> nodes = getConnectedNodesResult.getNodes();
                // Each connected node triggers its own callback call, in the order the result
                // lists them.
                for (Node node : nodes) {
                    String remoteNodeID = node.getId();
                    callback.fire(remoteNodeID);
                }
            }
        });
    }

}
