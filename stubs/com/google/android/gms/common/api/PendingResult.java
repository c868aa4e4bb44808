// Stand-in for Google Play services' PendingResult, written for this project: a result that is handed to its callback on the main thread.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    /** Calls back with the result later, on the main looper. */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
