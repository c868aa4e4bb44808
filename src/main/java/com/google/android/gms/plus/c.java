package com.google.android.gms.plus;

import com.google.android.gms.common.api.n;
import com.google.android.gms.common.api.v;

/**
 * Interface with lookup by id, plus a deprecated single-argument variant.
 */
public interface c {

    v<d> a(n googleApiClient, String id);

    @Deprecated
    com.google.android.gms.plus.a.a.a_2 a(n googleApiClient);

}
