/*
 * Runnable that sends the color hex, contact key, username and contacts controller timestamp to
 * groupsController.updateColor. Those values are set by ThreadColorCallback and
 * ThreadTextCallback, and nothing is sent when groupsController or contactUser is null.
 */
package welbebex.cord.ui.contacts;

class ThreadUpdateRunnable implements Runnable {

    final ContactDetailView threadView;

    ThreadUpdateRunnable(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void run() {
        if (threadView.groupsController != null && threadView.contactUser != null) {
            threadView.groupsController.updateColor(
                    threadView.colorHex,
                    threadView.contactUser.getCordKey(),
                    threadView.contactUser.getUsername(),
                    threadView.contactsController.timestamp);
        }
    }
}
