/*
 * Owns the GoogleApiClient for the Wearable API and fans incoming Wear events out to registered
 * WearMessageListeners. The client is static, so every caller of getClient, including the other
 * managers, shares the one built by the most recent WearController. Outgoing messages go in two
 * asynchronous steps: connected nodes are looked up, then the message is sent to each. The
 * connected flag is just a stored value set from outside.
 */
package welbebex.cord.wear;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contract.UploadSink;

public class WearController implements UploadSink {

    /**
     * Replaced by each new WearController; null until the first one is constructed.
     */
    private static com.google.android.gms.common.api.GoogleApiClient client;

    private boolean connected = false;
    private Context context;
    private final Set<WearMessageListener> listeners;

    public com.google.android.gms.wearable.DataApi.DataListener wearDataListener = new WearDataListener(this);

    public WearController(Context context) {
        this.context = context;
        listeners = new LinkedHashSet<>();

        // Connecting starts here, so constructing a WearController is enough to open the client.
        connect();
    }

    private void connect() {
        client = new com.google.android.gms.common.api.GoogleApiClient.Builder(context)
                .addConnectionCallbacks(new ConnectionCallbacks(this))
                .addOnConnectionFailedListener(new ConnectionFailedListener(this))
                .addApi(com.google.android.gms.wearable.Wearable.API)
                .build();

        client.connect();
    }

    public static com.google.android.gms.common.api.GoogleApiClient getClient() {
        return client;
    }

    public void sendMessage(String path, byte[] data) {
        ResultListener callback = new SendMessageCallback(this, path, data);
        WearNodesLoader.loadConnectedNodes(callback);
    }

    public void sendMessageTo(String nodeId, String path, byte[] data) {
        com.google.android.gms.common.api.ResultCallback<com.google.android.gms.wearable.MessageApi.SendMessageResult> callback =
                new SendMessageResultCallback(this);
        com.google.android.gms.wearable.Wearable.MessageApi
                .sendMessage(getClient(), nodeId, path, data)
                .setResultCallback(callback);
    }

    public void addListener(WearMessageListener listener) {
        // Adding the same listener twice has no effect. Listeners are notified in registration
        // order, and this class has no method to remove one.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyDataChanged(List<com.google.android.gms.wearable.DataEvent> dataEvents) {
        for (WearMessageListener listener : listeners) {
            listener.onDataChanged(dataEvents);
        }
    }

    public void notifyMessageReceived(com.google.android.gms.wearable.MessageEvent messageEvent) {
        for (WearMessageListener listener : listeners) {
            listener.onMessageReceived(messageEvent);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
