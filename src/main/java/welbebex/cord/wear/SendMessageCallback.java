/*
 * Receives one connected node id at a time and sends the stored path and payload to it, so each
 * message goes out once per node.
 */
package welbebex.cord.wear;

import welbebex.cord.callback2.ResultListener;

class SendMessageCallback extends ResultListener {
    final WearController wearController;
    final String path;
    final byte[] data;

    SendMessageCallback(WearController wearController, String path, byte[] data) {
        this.wearController = wearController;
        this.path = path;
        this.data = data;
    }

    @Override
    public void onString(String s) {
        wearController.sendMessageTo(s, path, data);
    }
}
