/*
 * Human-scroll callback of the message list: when it completes, the message sequence is reset
 * unless the selected index is already 0.
 */
package welbebex.cord.ui;

final class MessageScrollCallback extends welbebex.cord.callback2.ResultListener {
    final MessageStripView outer;

    MessageScrollCallback(MessageStripView owner) {
        outer = owner;
    }

    @Override
    public void onComplete() {
        if (outer.channelData.getSelectedIndex() != 0) {
            outer.resetChannel();
        }
    }
}
