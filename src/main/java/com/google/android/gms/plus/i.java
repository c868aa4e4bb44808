package com.google.android.gms.plus;

import com.google.android.gms.a.l;
import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.y;

/**
 * Base for calls bound to e.a on the given client.
 */
public abstract class i<R extends y> extends l<R, com.google.android.gms.plus.internal.h> {

    public i(n googleApiClient) {
      super(e.a, googleApiClient);
    }
}
