// Stand-in for Google Play services' GcmPubSub, written for this project: keeps the topic subscriptions in memory.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class GcmPubSub {
    private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]{1,900}");
    private static GcmPubSub instance;

    private final Context context;
    /** Subscribed topic -> the registration token it was subscribed with. */
    private final Map<String, String> subscriptions = new LinkedHashMap<>();

    private GcmPubSub(Context context) {
        this.context = context;
    }

    /** One instance per application; another application's context starts with no subscriptions. */
    public static synchronized GcmPubSub getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new GcmPubSub(appContext);
        }
        return instance;
    }

    public synchronized void subscribe(String registrationToken, String topic, android.os.Bundle extras) throws IOException {
        check(registrationToken, topic);
        // The topic is only recorded in memory, while the library subscribes on the GCM server;
        // pushes for the topic come only through GcmReceiver.deliver, which never looks at this
        // map.
        subscriptions.put(topic, registrationToken);
    }

    public synchronized void unsubscribe(String registrationToken, String topic) throws IOException {
        check(registrationToken, topic);
        subscriptions.remove(topic);
    }

    /** Stand-in: the topics subscribed to now, in subscription order. */
    public synchronized List<String> getSubscribedTopics() {
        return new ArrayList<>(subscriptions.keySet());
    }

    private static void check(String registrationToken, String topic) {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + registrationToken);
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
    }
}
