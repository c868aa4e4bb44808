/*
 * A single refresh hook that pages implement to update themselves.
 */
package welbebex.cord.ui;

/**
 * A page that can be brought up to date again when it is shown: it reapplies the current colour
 * and reloads its data.
 */
public interface ConversationCallbacks {

    void refresh();
}
