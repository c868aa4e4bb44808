// Stand-in for Google Play services' GoogleAuthUtil, written for this project: gives the token of the account a run signed in with StandInGoogleAccount.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.plus.StandInGoogleAccount;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    /**
     * The signed-in account's token. An account that isn't signed in fails with GoogleAuthException
     * ("BadUsername"), as the library does for an account it doesn't know.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        // There is no main-thread check here, unlike the library's getToken, which throws
        // IllegalStateException when called on the main thread.
        if (scope == null || scope.isEmpty()) {
            throw new IllegalArgumentException("Scope cannot be empty or null.");
        }
        String token = StandInGoogleAccount.tokenFor(accountName);
        if (token == null) {
            throw new GoogleAuthException("BadUsername");
        }
        return token;
    }

    /**
     * Drops the token from the token cache. The token a run handed in is the one the sign-in gives,
     * so the next getToken for the signed-in account gives it again.
     */
    public static void clearToken(Context context, String token) throws GoogleAuthException, IOException {
    }
}
