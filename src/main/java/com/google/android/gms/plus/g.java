package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

/**
 * Options holding a string and a set of strings.
 */
public final class g implements com.google.android.gms.common.api.f {

    final String a;

    final Set<String> b;

    /**
     * Default options: a is null and b is a new empty set.
     */
    g() {
      this.a = null;
      this.b = new HashSet<>();
    }

    /**
     * Takes the builder's set as is, so later changes made through the builder show through.
     */
    private g(h builder) {
      this.a = builder.a;
      this.b = builder.b;
    }

    public static h a() {
      return new h();
    }

}
