/*
 * Contract for the component that syncs chosen contact ids for a source and reports or ends sync
 * progress.
 */
package welbebex.cord.ui.contacts;

import java.util.ArrayList;

public interface SyncManager {
    void syncContacts(ArrayList<String> ids, int contactSource);
    void refreshSyncState();
    boolean isSyncing();
    void showSyncProgress();
    void hideSyncProgress();
    void finishSync();
}
