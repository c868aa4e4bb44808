package com.google.android.gms.plus.a.a;

/**
 * Data item interface with two strings and an f.
 */
public interface a_2 extends com.google.android.gms.common.data.f<a_2> {
    public String f();

    public String g();

    public f h();
}
