package welbebex.cord.ui.dialogs;

/**
 * Required interface for activities listening for text
 * entered from the text entry dialog
 *
 * @see welbebex.cord.ui.dialogs.TextEntryDialog
 */
public interface TextEntryListener {
    /**
     * Receives trimmed text, never null; it may be empty.
     */
    public void onTextEntered(String entryText);
}
