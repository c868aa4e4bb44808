package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

/**
 * On completion, only the service's noOp is called.
 */
class TransportUpdateListener extends ResultListener {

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
    public void onComplete() {
        service.noOp();
    }
}
