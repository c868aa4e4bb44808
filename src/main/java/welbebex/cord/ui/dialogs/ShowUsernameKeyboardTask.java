package welbebex.cord.ui.dialogs;

/**
 * Runnable that UsernameEntryDialog posts to its content view, so showKeyboard runs on a later
 * pass of the UI thread.
 */
class ShowUsernameKeyboardTask implements Runnable {
    final UsernameEntryDialog usernameEntryDialog;

    ShowUsernameKeyboardTask(UsernameEntryDialog u) {
        usernameEntryDialog = u;
    }

    @Override
    public void run() {
        usernameEntryDialog.showKeyboard();
    }
}
