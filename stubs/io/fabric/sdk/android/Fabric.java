// Stand-in for Fabric, written for this project: with() does nothing but log the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "with " + kit.getClass().getName());
        }
        // Returns a new instance on every call, unlike Fabric, which keeps one singleton.
        return new Fabric();
    }
}
