/*
 * Binder that holds a reference to the TransportService it was created for.
 */
package welbebex.cord;

import android.os.Binder;

public class TransportBinder extends Binder {
    final TransportService service;

    public TransportBinder(TransportService service) {
        this.service = service;
    }
}
