// Stand-in for Google Play services' GoogleAuthException, written for this project: a token request that can't be answered.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
