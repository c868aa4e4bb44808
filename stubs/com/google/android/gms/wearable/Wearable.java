// Stand-in for Google Play services' Wearable, written for this project: entry point to the in-memory data layer (DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Offers only three APIs; Play services also has CapabilityApi and ChannelApi.
 */
public final class Wearable {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<>("Wearable.API");
    public static final DataApi DataApi = new DataLayer.Data();
    public static final MessageApi MessageApi = new DataLayer.Messages();
    public static final NodeApi NodeApi = new DataLayer.Nodes();

    private Wearable() {
    }
}
