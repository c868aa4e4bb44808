// Stand-in for the Facebook SDK's FacebookSdk, written for this project: remembers the application context; there is no Facebook service behind it (see StandInFacebookAccount).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    /**
     * No app ID is read from the manifest here, unlike the SDK's initialization.
     */
    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
