package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.a.cx;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.internal.t;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.PlusSession;

/**
 * Builds the Plus client for the Plus API.
 */
final class f extends com.google.android.gms.common.api.g<com.google.android.gms.plus.internal.h, g> {

    @Override
    public int a() {
        // Always returns the constant 2.
        return 2;
    }

    @Override
    public com.google.android.gms.plus.internal.h a(Context context, Looper looper, t googleApiClientBuilder, g options,
                       q callbacks, r onConnectionFailedListener) {
      // When no options are supplied, defaults are used: a null first field and an empty set.
      if (options == null) {
          options = new g();
      }

      // The package name is passed in both package slots; the set in options.b is copied to an
      // array, and the second array is empty.
      return new com.google.android.gms.plus.internal.h(context, looper, googleApiClientBuilder,
              new PlusSession(googleApiClientBuilder.b().name, cx.a(googleApiClientBuilder.d()),
                      options.b.toArray(new String[0]), new String[0],
                      context.getPackageName(), context.getPackageName(), null,
                      new PlusCommonExtras()),
              callbacks, onConnectionFailedListener);
    }
}
