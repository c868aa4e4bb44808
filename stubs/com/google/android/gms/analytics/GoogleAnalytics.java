// Stand-in for Google Analytics' GoogleAnalytics, written for this project: makes Trackers that keep their hits in memory; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<>();
    private boolean dryRun;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per application; another application's context starts a new one. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new GoogleAnalytics(appContext);
        }
        return instance;
    }

    /** Recorded only: hits are kept in memory either way. */
    public synchronized void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public synchronized boolean isDryRun() {
        return dryRun;
    }

    /** A tracker configured by the XML resource configResId. */
    public synchronized Tracker newTracker(int configResId) {
        // The resource id is only stored and never read, unlike the library, which loads the
        // tracker's settings (such as its tracking id) from that XML.
        Tracker tracker = new Tracker(configResId);
        trackers.add(tracker);
        return tracker;
    }

    /** Stand-in: the trackers made so far, for a run to read their hits. */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }
}
