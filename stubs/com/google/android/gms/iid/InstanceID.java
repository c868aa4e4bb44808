// Stand-in for Google Play services' InstanceID, written for this project: the push token comes from the system property gcm.token, else it is derived from the app's package, the sender and the scope.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class InstanceID {
    /** Setting that, when set, is the token every getToken gives. */
    public static final String TOKEN_PROPERTY = "gcm.token";

    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new InstanceID(appContext);
        }
        return instance;
    }

    /**
     * The token authorizing authorizedEntity (the GCM sender id) to push to this app: the gcm.token
     * property if set, else "&lt;instance id&gt;:&lt;hash of package, sender and scope&gt;", the same on every call.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty() || scope == null || scope.isEmpty()) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String configured = System.getProperty(TOKEN_PROPERTY);
        if (configured != null && !configured.isEmpty()) {
            return configured;
        }
        // Nothing is fetched or cached, unlike the library, which gets the token from the server;
        // the same package, sender and scope give the same token on every call and install.
        String packageName = context.getPackageName();
        return hash(packageName).substring(0, 11) + ":" + hash(packageName + "|" + authorizedEntity + "|" + scope);
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
