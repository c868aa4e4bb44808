// Stand-in for Google Play services' GoogleApiClient, written for this project: connects at once (callbacks on the main looper) unless an added API's check fails (e.g. Plus with no signed-in account); there is no Play services process behind it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract void disconnect();

    public abstract void reconnect();

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    /** The application context the client was built with. */
    public abstract Context getContext();

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            apis.put(api, null);
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public Builder addScope(Scope scope) {
            // The scope is dropped, unlike the library, which requests it at sign-in; no API's
            // check ever sees it.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        /** Called when an added API's check refuses the connection. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            // Building with no API added works here, whereas the library's build() throws
            // IllegalArgumentException when addApi was never called.
            return new Client(context, connectionCallbacks, failedListeners, apis);
        }
    }

    /** The client the Builder makes: connecting succeeds unless an added API's check fails. */
    private static final class Client extends GoogleApiClient {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks;
        private final List<OnConnectionFailedListener> failedListeners;
        private final Map<Api<?>, Object> apis;
        private boolean connected;
        private boolean connecting;
        // Bumped by disconnect() so a connection still waiting on the looper is dropped.
        private int attempt;

        Client(Context context, List<ConnectionCallbacks> connectionCallbacks,
               List<OnConnectionFailedListener> failedListeners, Map<Api<?>, Object> apis) {
            this.context = context;
            this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
            this.failedListeners = new ArrayList<>(failedListeners);
            this.apis = new LinkedHashMap<>(apis);
        }

        /** The first refusal among the added APIs' checks, or null. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private ConnectionResult checkApis() {
            for (Map.Entry<Api<?>, Object> entry : apis.entrySet()) {
                ConnectionResult failure = ((Api) entry.getKey()).checkConnection(context, (Api.ApiOptions) entry.getValue());
                if (failure != null) {
                    return failure;
                }
            }
            return null;
        }

        @Override
        public synchronized void connect() {
            if (connected || connecting) {
                return;
            }
            connecting = true;
            final int thisAttempt = ++attempt;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ConnectionResult failure = checkApis();
                    synchronized (Client.this) {
                        if (thisAttempt != attempt || !connecting) {
                            return;
                        }
                        connecting = false;
                        connected = failure == null;
                    }
                    if (failure != null) {
                        for (OnConnectionFailedListener listener : failedListeners) {
                            listener.onConnectionFailed(failure);
                        }
                        return;
                    }
                    for (ConnectionCallbacks callbacks : connectionCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            });
        }

        @Override
        public synchronized void disconnect() {
            attempt++;
            connected = false;
            connecting = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        @Override
        public synchronized boolean isConnected() {
            return connected;
        }

        @Override
        public synchronized boolean isConnecting() {
            return connecting;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}
