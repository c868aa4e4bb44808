// Stand-in for Google Play services' Wearable DataItem, written for this project: a stored data item, addressed wear://<node>/<path>.
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}
