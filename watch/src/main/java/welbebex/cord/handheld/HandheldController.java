/*
 * Sends messages from the watch to a connected handheld over the Wearable MessageApi, and passes
 * incoming data and message events on to registered listeners. The path-only send first looks up
 * the remote node id through WearUriController. It then hands off to the node-id overload, which
 * sends on the application's shared GoogleApiClient. Listeners live in an insertion-ordered set,
 * so each is held once and notified in registration order. HandheldListenerService is what feeds
 * events into the notify methods.
 */
package welbebex.cord.handheld;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.CordWearApplication;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.wearURI.WearUriController;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Responsible for communicating with the user's handheld device.
 */
public class HandheldController implements DependencyBaseInterface {

    /**
     * Message path of the wake-up request, which wakeupHandheld sends with an empty payload.
     */
    public static final String HANDHELD_WAKEMESSAGE = "/handheldWakeup";
    private static final String LOG_TAG = "HandheldController";

    private Context context;
    private final Set<HandheldControllerListener> handheldControllerListeners;

    public HandheldController(Context context) {
        this.context = context;
        handheldControllerListeners = new LinkedHashSet<>();
    }

    /**
     * Returns at once: the message goes out only after the node id lookup fires its callback, so
     * nothing is sent until that happens.
     */
    public void sendMessageToHandheld(final String messagePath, final byte[] payload){
        WearUriController.fetchRemoteNodeId(new BasicCallbackW() {
            @Override
            public void fire(String nodeId) {
                sendMessageToHandheld(nodeId, messagePath, payload);
            }
        });
    }

    public void sendMessageToHandheld(String nodeId, String messagePath, byte[] payload){
        // The send does not block; its status arrives later in onResult on the registered
        // callback.
        Wearable.MessageApi.sendMessage(CordWearApplication.getGoogleApiClient(), nodeId, messagePath, payload)
                .setResultCallback(
                        new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                if (!sendMessageResult.getStatus().isSuccess()) {
                                    //TODO logging here
                                }
                            }
                        }
                );
    }

    public void wakeupHandheld(){
        sendMessageToHandheld(HANDHELD_WAKEMESSAGE, new byte[0]);
    }

    /**
     * Set semantics: adding the same listener twice keeps one entry, so it is still notified only
     * once per event.
     */
    public void addListener(HandheldControllerListener  listenerToRegister){
        handheldControllerListeners.add(listenerToRegister);

    }

    public void removeListener(HandheldControllerListener listenerToRemove){
        handheldControllerListeners.remove(listenerToRemove);
    }

    /**
     * Hands the same list to every listener, in the order they were added.
     */
    public void notifyOnDataChanged(List<DataEvent> dataEvents){
        for (HandheldControllerListener listener : handheldControllerListeners){
            listener.onDataChanged(dataEvents);
        }
    }

    public void notifyOnMessageReceived(MessageEvent messageEvent){
        for (HandheldControllerListener listener : handheldControllerListeners){
            listener.onMessageReceived(messageEvent);
        }
    }


    /**
     * Both callbacks default to no-ops, so a subclass overrides only the events it needs.
     */
    public static abstract class HandheldControllerListener{
        public void onDataChanged(List<DataEvent> dataEvents){}
        public void onMessageReceived(MessageEvent messageEvent){}
    }

}
