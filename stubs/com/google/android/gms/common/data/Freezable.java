// Stand-in for Google Play services' Freezable, written for this project: an object that can give a stable copy of itself.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
