// Stand-in for Google Play services' Api, written for this project: names an API added to a GoogleApiClient, typed by its options.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class Api<O extends Api.ApiOptions> {
    private final String name;
    private final ConnectionCheck<O> connectionCheck;

    public Api(String name) {
        this(name, null);
    }

    /** Stand-in hook: a client that has this API added asks the check before it reports a connection. */
    public Api(String name, ConnectionCheck<O> connectionCheck) {
        this.name = name;
        this.connectionCheck = connectionCheck;
    }

    /** Null when a client with this API may connect, else why it can't. */
    ConnectionResult checkConnection(Context context, O options) {
        return connectionCheck == null ? null : connectionCheck.check(context, options);
    }

    @Override
    public String toString() {
        return name;
    }

    /** Stand-in hook: what must hold for a client using an API to connect (e.g. a signed-in account). */
    public interface ConnectionCheck<O> {
        /** Null when the client may connect, else the failure to report to its OnConnectionFailedListeners. */
        ConnectionResult check(Context context, O options);
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }

        interface NotRequiredOptions extends ApiOptions {
        }

        interface Optional extends HasOptions, NotRequiredOptions {
        }
    }
}
