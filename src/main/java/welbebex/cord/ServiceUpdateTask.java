/*
 * On completion, calls the service's noOp; it holds no state besides the service.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ServiceUpdateTask extends ResultListener {
    final TransportService service;

    ServiceUpdateTask(TransportService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
        service.noOp();
    }
}
