/*
 * Callback with one no-argument method, onDone, for reporting completion.
 */
package welbebex.cord.ui.dialogs;

public interface DoneCallback {
    void onDone();
}
