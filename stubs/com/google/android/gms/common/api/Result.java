// Stand-in for Google Play services' Result, written for this project: the outcome of a Google API call.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
