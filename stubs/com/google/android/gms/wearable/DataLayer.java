// Stand-in for Google Play services' Wearable data layer service, written for this project: one in-memory data layer per JVM that stores data items and messages and delivers them on the main looper to registered DataListeners and to the app's WearableListenerServices.
package com.google.android.gms.wearable;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one device link of this JVM. The local node and its peer share one store, so what one
 * program puts or sends is seen by the listeners and listener services of the running app.
 * Data items are kept by path: an item put at "/a" is found by getDataItem(wear://any-node/a).
 */
final class DataLayer {
    static final String LOCAL_NODE_ID = "local-node";
    static final String PEER_NODE_ID = "peer-node";
    static final String BIND_LISTENER = "com.google.android.gms.wearable.BIND_LISTENER";
    /** WearableStatusCodes.TARGET_NODE_NOT_CONNECTED */
    static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private static final String TAG = "WearableDataLayer";
    private static final Node LOCAL_NODE = new NodeImpl(LOCAL_NODE_ID);
    private static final Node PEER_NODE = new NodeImpl(PEER_NODE_ID);

    private static final Map<String, Item> items = new LinkedHashMap<>();
    private static final List<Message> sentMessages = new ArrayList<>();
    private static final List<DataApi.DataListener> listeners = new CopyOnWriteArrayList<>();
    /** Listener services by class name, created once per JVM; touched on the main thread only. */
    private static final Map<String, WearableListenerService> services = new LinkedHashMap<>();
    /** The application context of the last client used, for finding the listener services. */
    private static Context context;

    private DataLayer() {
    }

    /** Every message sent with MessageApi.sendMessage to a known node, oldest first. */
    static synchronized List<MessageEvent> sentMessages() {
        return new ArrayList<MessageEvent>(sentMessages);
    }

    /** A client of another application means a new run of the devices: the layer starts empty. */
    private static synchronized void remember(GoogleApiClient client) {
        if (client != null && client.getContext() != null && client.getContext() != context) {
            context = client.getContext();
            items.clear();
            sentMessages.clear();
            listeners.clear();
            services.clear();
        }
    }

    private static Uri itemUri(String path) {
        return new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(LOCAL_NODE_ID).path(path).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void deliverData(final DataEvent event) {
        final Context appContext;
        synchronized (DataLayer.class) {
            appContext = context;
        }
        post(() -> {
            List<DataEvent> events = Collections.singletonList(event);
            for (DataApi.DataListener listener : listeners) {
                // Every delivery carries exactly one event, while Play services may batch several
                // changes into one buffer. Each receiver gets a buffer of its own, so one
                // receiver's release does not empty another's.
                listener.onDataChanged(new DataEventBuffer(events));
            }
            // Listener services are called here on the main looper. The library's
            // WearableListenerService runs its callbacks on a background thread of its own.
            for (WearableListenerService service : listenerServices(appContext)) {
                service.onDataChanged(new DataEventBuffer(events));
            }
        });
    }

    private static void deliverMessage(final MessageEvent message) {
        final Context appContext;
        synchronized (DataLayer.class) {
            appContext = context;
        }
        post(() -> {
            for (WearableListenerService service : listenerServices(appContext)) {
                service.onMessageReceived(message);
            }
        });
    }

    /**
     * The WearableListenerService subclasses that the running app declares for BIND_LISTENER,
     * each created, attached to the application and onCreate()d the first time.
     */
    private static List<WearableListenerService> listenerServices(Context appContext) {
        if (appContext == null) {
            return Collections.emptyList();
        }
        Intent intent = new Intent(BIND_LISTENER).setPackage(appContext.getPackageName());
        List<ResolveInfo> declared = appContext.getPackageManager().queryIntentServices(intent, 0);
        List<WearableListenerService> found = new ArrayList<>();
        if (declared == null) {
            return found;
        }
        for (ResolveInfo info : declared) {
            if (info.serviceInfo == null) {
                continue;
            }
            String name = info.serviceInfo.name;
            WearableListenerService service = services.get(name);
            if (service == null) {
                service = createService(appContext, name);
                if (service == null) {
                    continue;
                }
                services.put(name, service);
            }
            found.add(service);
        }
        return found;
    }

    private static WearableListenerService createService(Context appContext, String className) {
        try {
            Class<?> type = Class.forName(className, true, appContext.getClassLoader());
            WearableListenerService service =
                    (WearableListenerService) type.getDeclaredConstructor().newInstance();
            // Attached as the system attaches a service: to the application (getApplication()) and its context.
            service.attach(appContext, null, className, null, (Application) appContext.getApplicationContext(), null);
            // The service is created and onCreate()d once, then kept until remember empties the
            // map. onDestroy is never called on it, unlike a service the system binds, unbinds and
            // destroys.
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "Cannot create listener service " + className, e);
            return null;
        }
    }

    /** A result that is ready at once and handed to its callback on the main looper. */
    private static final class Ready<R extends Result> extends PendingResult<R> {
        private final R result;

        Ready(R result) {
            this.result = result;
        }

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            post(() -> callback.onResult(result));
        }
    }

    private static final class NodeImpl implements Node {
        private final String id;

        NodeImpl(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Node{" + id + "}";
        }
    }

    /** A stored data item; data is the serialized DataMap, null for a deleted item. */
    static final class Item implements DataItem {
        private final Uri uri;
        final byte[] data;

        Item(Uri uri, byte[] data) {
            this.uri = uri;
            this.data = data;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "DataItem{" + uri + "}";
        }
    }

    private static final class Event implements DataEvent {
        private final int type;
        private final Item item;

        Event(int type, Item item) {
            this.type = type;
            this.item = item;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataEvent freeze() {
            return new Event(type, item);
        }
    }

    private static final class Message implements MessageEvent {
        final String nodeId;
        private final String path;
        private final byte[] data;

        Message(String nodeId, String path, byte[] data) {
            this.nodeId = nodeId;
            this.path = path;
            this.data = data;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public String toString() {
            return "MessageEvent{to=" + nodeId + ", path=" + path + "}";
        }
    }

    private static final class ItemResult implements DataApi.DataItemResult {
        private final Item item;

        ItemResult(Item item) {
            this.item = item;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }

        @Override
        public Status getStatus() {
            return new Status(0);
        }

        @Override
        public String toString() {
            return "DataItemResult{status=0, item=" + item + "}";
        }
    }

    static final class Data implements DataApi {
        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
            remember(client);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            return new Ready<>(new Status(0));
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
            listeners.remove(listener);
            return new Ready<>(new Status(0));
        }

        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            remember(client);
            Item item = new Item(itemUri(request.path), request.data);
            synchronized (DataLayer.class) {
                // Items are keyed by path only, so puts made for either node overwrite each other.
                // In Play services an item's uri also names the node that put it.
                items.put(request.path, item);
            }
            deliverData(new Event(DataEvent.TYPE_CHANGED, item));
            return new Ready<DataItemResult>(new ItemResult(item));
        }

        @Override
        public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
            remember(client);
            Item item;
            synchronized (DataLayer.class) {
                item = items.get(uri.getPath());
            }
            return new Ready<DataItemResult>(new ItemResult(item));
        }

        @Override
        public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
            remember(client);
            String path = uri.getPath();
            Item removed;
            synchronized (DataLayer.class) {
                removed = items.remove(path);
            }
            if (removed != null) {
                deliverData(new Event(DataEvent.TYPE_DELETED, new Item(removed.getUri(), null)));
            }
            return new Ready<DeleteDataItemsResult>(() -> new Status(0));
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
            remember(client);
            return new Ready<GetFdForAssetResult>(new GetFdForAssetResult() {
                @Override
                public InputStream getInputStream() {
                    // Reads the asset's bytes straight from memory, where Play services opens a
                    // file descriptor for a transferred asset.
                    return new ByteArrayInputStream(asset.bytes());
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            });
        }
    }

    static final class Messages implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                           String path, byte[] data) {
            remember(client);
            if (!LOCAL_NODE_ID.equals(nodeId) && !PEER_NODE_ID.equals(nodeId)) {
                return new Ready<SendMessageResult>(() -> new Status(TARGET_NODE_NOT_CONNECTED));
            }
            Message message = new Message(nodeId, path, data == null ? new byte[0] : data.clone());
            synchronized (DataLayer.class) {
                sentMessages.add(message);
            }
            // Whichever of the two nodes is named, the message reaches this app's own listener
            // services, since both nodes share one layer. In Play services it reaches the app on
            // the target node.
            deliverMessage(message);
            return new Ready<SendMessageResult>(() -> new Status(0));
        }
    }

    static final class Nodes implements NodeApi {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            remember(client);
            // The peer is reported as connected on every call for the whole run; the link never
            // drops as a real device link can.
            final List<Node> nodes = Collections.singletonList(PEER_NODE);
            return new Ready<GetConnectedNodesResult>(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return nodes;
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            });
        }

        @Override
        public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
            remember(client);
            return new Ready<GetLocalNodeResult>(new GetLocalNodeResult() {
                @Override
                public Node getNode() {
                    return LOCAL_NODE;
                }

                @Override
                public Status getStatus() {
                    return new Status(0);
                }
            });
        }
    }
}
