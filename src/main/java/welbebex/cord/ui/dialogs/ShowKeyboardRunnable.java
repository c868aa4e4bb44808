/*
 * Runnable posted by EmailEntryDialog that calls the dialog's showKeyboard when the view's queue
 * runs it.
 */
package welbebex.cord.ui.dialogs;

class ShowKeyboardRunnable implements Runnable {
    final EmailEntryDialog dialog;

    ShowKeyboardRunnable(EmailEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showKeyboard();
    }
}
