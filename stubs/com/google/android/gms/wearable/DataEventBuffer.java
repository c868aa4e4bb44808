// Stand-in for Google Play services' Wearable DataEventBuffer, written for this project: the events of one delivery; empty once released.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent>, Result {
    private final List<DataEvent> events;

    /**
     * Takes a list of events, where the library's buffer wraps a data holder.
     */
    DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<>(events);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return new ArrayList<>(events).iterator();
    }

    public void release() {
        events.clear();
    }

    public void close() {
        release();
    }

    @Override
    public Status getStatus() {
        return new Status(0);
    }
}
