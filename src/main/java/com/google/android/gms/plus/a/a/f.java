package com.google.android.gms.plus.a.a;

/**
 * Data item interface with one string.
 */
public interface f extends com.google.android.gms.common.data.f<f> {
  public String f();
}
