/*
 * On completion, calls the service's noOp and does nothing else.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ServiceStopTask extends ResultListener {
    final TransportService service;

    ServiceStopTask(TransportService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
        service.noOp();
    }
}
