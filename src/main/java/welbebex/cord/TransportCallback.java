/*
 * Message listener bound to a TransportService. Both overridden callbacks ignore their argument,
 * the changed user data or the Volley error, and only call the service's noOp.
 */
package welbebex.cord;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.model.UserData;

class TransportCallback extends MessageListenerAdapter {

    /* Member Variables
     ******************************************************************************************/

    final TransportService service;

    /* Constructors
     ******************************************************************************************/

    TransportCallback(TransportService service) {
        this.service = service;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onMessagesChanged(@SuppressWarnings("unused") ArrayList<UserData> userData) {
        service.noOp();
    }

    /**
     * It receives a VolleyError but is handled the same way as a message change.
     */
    @Override
    public void onChannelUpdated(@SuppressWarnings("unused") VolleyError error) {
        service.noOp();
    }
}
