package com.google.android.gms.plus.a.a;

/**
 * Marker data interface with no members of its own.
 */
public interface b_2 extends com.google.android.gms.common.data.f {
}
