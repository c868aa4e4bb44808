/*
 * Page-event listener bound to a TransportService. Its onError ignores the Volley error and only
 * calls the service's noOp, so no error details are inspected or passed on.
 */
package welbebex.cord;

import com.android.volley.VolleyError;

import welbebex.cord.messaging.PageEventListener;

class TransportErrorCallback extends PageEventListener {

    /* Member Variables
     ******************************************************************************************/

    final TransportService service;

    /* Constructors
     ******************************************************************************************/

    TransportErrorCallback(TransportService service) {
        this.service = service;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onError(@SuppressWarnings("unused") VolleyError error) {
        service.noOp();
    }
}
