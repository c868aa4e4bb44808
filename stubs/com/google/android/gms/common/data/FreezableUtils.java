// Stand-in for Google Play services' FreezableUtils, written for this project: copies buffer entries out before the buffer is released.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    private FreezableUtils() {
    }

    public static <T, E extends Freezable<T>> ArrayList<T> freezeIterable(Iterable<E> iterable) {
        ArrayList<T> frozen = new ArrayList<>();
        for (E entry : iterable) {
            frozen.add(entry.freeze());
        }
        return frozen;
    }
}
