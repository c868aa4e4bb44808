/*
 * On completion, stores its action string as the active tag on the service's dialer controller,
 * then calls the service's noOp.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class ServiceActionTask extends ResultListener {
    final TransportService service;
    final String action;

    ServiceActionTask(TransportService service, String action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public void onComplete() {
        service.dialerPadApplicationController.setActiveTag(action);
        service.noOp();
    }
}
