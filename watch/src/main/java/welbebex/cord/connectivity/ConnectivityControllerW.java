/*
 * Tracks whether the handheld reports internet connectivity and relays changes to registered
 * listeners. On construction it subscribes to handheld messages and then asks the handheld for the
 * current state. The handheld's reply arrives as a message on the connected or disconnected path.
 * That message updates the cached flag and fans out to every listener.
 */
package welbebex.cord.connectivity;

import android.content.Context;

import com.google.android.gms.wearable.MessageEvent;

import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.handheld.HandheldController;

import java.util.ArrayList;

public class ConnectivityControllerW implements DependencyBaseInterface {

    private static final String LOG_TAG = "ConnectivityController";

    private Context context;

    private HandheldController handheldController;

    private boolean isConnected;

    public static final String WEAR_INTERNET_CONNECTIVITY_DISCONNECTED_MESSAGE_PATH = "/wearInternetConnectivity/disconnected";
    public static final String WEAR_INTERNET_CONNECTIVITY_CONNECTED_MESSAGE_PATH = "/wearInternetConnectivity/connected";
    public static final String WEAR_INTERNET_FETCH_CONNECTIVITY_MESSAGE_PATH = "/wearInternetConnectivity/fetch";

    private ArrayList<ConnectivityControllerListener> connectivityControllerListeners;

    public ConnectivityControllerW(Context context, HandheldController handheldController) {

        // Starts as connected, so isConnected reports true until the handheld sends a disconnected
        // message.
        this.isConnected = true;

        this.context = context;
        this.handheldController = handheldController;

        connectivityControllerListeners = new ArrayList<ConnectivityControllerListener>();

        // Subscribing before the fetch request lets the handheld's reply reach the message
        // listener.
        registerListeners();

        fetchConnectivityFromHandheld();
    }

    private void registerListeners() {
        handheldController.addListener(handheldControllerListener);
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void fetchConnectivityFromHandheld() {
        // The request carries no payload; the handheld is expected to answer with a message on the
        // connected or disconnected path.
        handheldController.sendMessageToHandheld(WEAR_INTERNET_FETCH_CONNECTIVITY_MESSAGE_PATH, new byte[0]);
    }

    private HandheldController.HandheldControllerListener handheldControllerListener = new HandheldController.HandheldControllerListener() {
        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            String messagePath = messageEvent.getPath();

            // Messages on any other path, including the fetch path, are ignored and leave the flag
            // unchanged.
            if(messagePath.equals(WEAR_INTERNET_CONNECTIVITY_CONNECTED_MESSAGE_PATH)) {
                isConnected = true;
                notifyOnConnected();

            }else if(messagePath.equals(WEAR_INTERNET_CONNECTIVITY_DISCONNECTED_MESSAGE_PATH)) {
                isConnected = false;
                notifyOnDisconnected();
            }
        }
    };

    public void addListener(ConnectivityControllerListener listenerToRegister) {
        connectivityControllerListeners.add(listenerToRegister);
    }

    public void removeListener(ConnectivityControllerListener listenerToRemove) {
        connectivityControllerListeners.remove(listenerToRemove);
    }

    /**
     * Listeners run on whatever thread delivered the message, in registration order.
     */
    public void notifyOnConnected() {

        for(ConnectivityControllerListener connectivityControllerListener : connectivityControllerListeners) {
            connectivityControllerListener.onConnected();
        }
    }

    public void notifyOnDisconnected() {

        for(ConnectivityControllerListener connectivityControllerListener : connectivityControllerListeners) {
            connectivityControllerListener.onDisconnected();
        }
    }

    /**
     * Both callbacks default to no-ops, so subclasses override only the events they care about.
     */
    public abstract static class ConnectivityControllerListener {

        public void onConnected() {

        }

        public void onDisconnected() {

        }
    }
}
