// Stand-in for Google Play services' Wearable NodeApi, written for this project: the local node and its one connected peer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

/**
 * Lacks the addListener and removeListener that Play services' NodeApi offers.
 */
public interface NodeApi {

    PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);

    PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client);

    interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    interface GetLocalNodeResult extends Result {
        Node getNode();
    }
}
