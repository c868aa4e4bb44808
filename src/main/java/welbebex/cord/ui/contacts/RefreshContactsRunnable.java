/*
 * Clears the contacts screen's search field each time it runs, after a load finishes.
 */
package welbebex.cord.ui.contacts;

class RefreshContactsRunnable implements Runnable {

    final ContactsView view;

    RefreshContactsRunnable(ContactsView v) {
        view = v;
    }

    @Override
    public void run() {
        view.clearSearch();
    }
}
