// Stand-in for Google Play services' UserRecoverableAuthException, written for this project: a token request the user must approve first, through getIntent().
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /** The screen that lets the user approve; a copy, as the library gives. */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
