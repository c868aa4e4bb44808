// Stand-in for Google Play services' Plus Account API, written for this project: the account signed in with StandInGoogleAccount.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {

    /** Forgets the chosen account: the stand-in is signed out until a run signs an account in again. */
    void clearDefaultAccount(GoogleApiClient googleApiClient);

    String getAccountName(GoogleApiClient googleApiClient);
}
