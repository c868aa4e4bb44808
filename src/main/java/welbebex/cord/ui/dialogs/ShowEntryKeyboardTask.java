/*
 * Runnable that the text entry dialog posts to its view so that showKeyboard runs later on the UI
 * thread.
 */
package welbebex.cord.ui.dialogs;

class ShowEntryKeyboardTask implements Runnable {
    final TextEntryDialog dialog;

    ShowEntryKeyboardTask(TextEntryDialog t) {
        dialog = t;
    }

    @Override
    public void run() {
        dialog.showKeyboard();
    }
}
