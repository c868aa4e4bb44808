// Stand-in for Google Analytics' Tracker, written for this project: keeps the hits in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final int configResId;
    /** Parameters sent with every hit ("&cd" screen name, "&uid" user id ...). */
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    /** Keeps the hit: the tracker's parameters overlaid with the hit's own. */
    public synchronized void send(Map<String, String> hit) {
        // A hit carries only what was set on this tracker; the library also adds fields of its
        // own, such as the tracking id and client id.
        Map<String, String> sent = new HashMap<>(params);
        if (hit != null) {
            sent.putAll(hit);
        }
        sentHits.add(Collections.unmodifiableMap(sent));
    }

    /** Stand-in: every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }

    /** Stand-in: the XML resource the tracker was made from. */
    public int getConfigResId() {
        return configResId;
    }
}
