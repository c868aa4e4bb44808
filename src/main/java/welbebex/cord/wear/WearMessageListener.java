/*
 * Base for Wear event listeners, with empty defaults so subclasses override only the events they
 * need.
 */
package welbebex.cord.wear;

import java.util.List;

public abstract class WearMessageListener {

    public void onDataChanged(List<com.google.android.gms.wearable.DataEvent> dataEvents) {}

    public void onMessageReceived(com.google.android.gms.wearable.MessageEvent messageEvent) {}
}
