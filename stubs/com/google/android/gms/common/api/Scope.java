// Stand-in for Google Play services' Scope, written for this project: an OAuth scope requested through GoogleApiClient.Builder.addScope.
package com.google.android.gms.common.api;

public final class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
