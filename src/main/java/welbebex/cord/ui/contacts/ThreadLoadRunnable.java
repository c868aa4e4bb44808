/*
 * Runnable that applies the stored flagValue as the mute setting for the shown contact's key, and
 * does nothing when contactUser is null.
 */
package welbebex.cord.ui.contacts;

class ThreadLoadRunnable implements Runnable {

    final ContactDetailView threadView;

    ThreadLoadRunnable(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void run() {
        if (threadView.contactUser != null)
            threadView.contactsController.setMuted(
                    threadView.contactUser.getCordKey(), threadView.flagValue);
    }
}
