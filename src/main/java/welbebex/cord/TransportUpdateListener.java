package welbebex.cord;

import welbebex.cord.channels.ChannelEventListener;

/**
 * On a channel refresh, only the service's noOp is called.
 */
class TransportUpdateListener extends ChannelEventListener {

    /* Member Variables
     ******************************************************************************************/

    final TransportService service;

    /* Constructors
     ******************************************************************************************/

    TransportUpdateListener(TransportService service) {
        this.service = service;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onRefresh() {
        service.noOp();
    }
}
