// Stand-in for Google Play services' Plus (the Google+ API entry point), written for this project: its APIs answer from the account a run signs in with StandInGoogleAccount.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public final class Plus {

    /** A client with this API connects only while an account is signed in; else it fails with a resolution. */
    public static final Api<PlusOptions> API = new Api<>("Plus.API", new Api.ConnectionCheck<PlusOptions>() {
        @Override
        public ConnectionResult check(Context context, PlusOptions options) {
            return buildClient(context, options);
        }
    });

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final People PeopleApi = new StandInGoogleAccount.PeopleAnswers();

    public static final Account AccountApi = new StandInGoogleAccount.AccountAnswers();

    private Plus() {
    }

    /**
     * Stands for the Plus client builder (which opened a PlusSession for the chosen account with the
     * options' activity types): null when an account is signed in, else SIGN_IN_REQUIRED with the
     * account picker as its resolution.
     */
    static ConnectionResult buildClient(Context context, PlusOptions options) {
        // When no options are supplied, defaults are used: a null first field and an empty set.
        if (options == null) {
            // The defaulted options go no further. Here the check looks only at whether an account
            // is signed in, whereas the library builds its Plus client from the options' server
            // client id and activity types.
            options = new PlusOptions();
        }
        return StandInGoogleAccount.checkConnection(context);
    }

    /**
     * Options holding a server client id and a set of activity types.
     */
    public static final class PlusOptions implements Api.ApiOptions.Optional {

        final String serverClientId;

        final Set<String> visibleActivities;

        /**
         * Default options: no server client id and a new empty set.
         */
        PlusOptions() {
            this.serverClientId = null;
            this.visibleActivities = new HashSet<>();
        }

        /**
         * Takes the builder's set as is, so later changes made through the builder show through.
         */
        private PlusOptions(Builder builder) {
            this.serverClientId = builder.serverClientId;
            this.visibleActivities = builder.visibleActivities;
        }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Unlike the library's builder, this one has no public setters. Options built from it
         * therefore hold a null server client id and an empty set unless package code fills the
         * fields.
         */
        public static final class Builder {
            String serverClientId;

            final Set<String> visibleActivities = new HashSet<>();

            public PlusOptions build() {
                return new PlusOptions(this);
            }
        }
    }

    /**
     * Base for calls bound to the given client: the result is made when the call is made and
     * handed to the callback on the main looper.
     */
    abstract static class PlusCall<R extends Result> extends PendingResult<R> {
        final GoogleApiClient googleApiClient;

        PlusCall(GoogleApiClient googleApiClient) {
            this.googleApiClient = googleApiClient;
        }

        abstract R result();

        @Override
        public void setResultCallback(final ResultCallback<? super R> callback) {
            final R result = result();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result);
                }
            });
        }
    }
}
