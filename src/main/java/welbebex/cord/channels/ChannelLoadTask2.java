/*
 * Diffs the requested channel list against the adapter's items on a worker thread, recording
 * insert, update and remove actions plus positions of new, recent entries. On the main thread it
 * swaps the adapter's items, runs those actions, replays queued addChannel actions and notifies
 * the controller chosen by pageType and mode. If cancelled, or cancel came too late, it starts the
 * adapter's pending task instead. It edits the adapter's loadTask, pendingLoadTask and
 * pendingActions directly.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;
import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

// Compares the new channel list with the adapter's current items in the background
// and applies the resulting changes on the main thread.
class ChannelLoadTask2 extends BaseLoadTask {
    final ChannelAdapter2 adapter;

    ChannelLoadTask2(ChannelAdapter2 a) {
        super();
        adapter = a;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return computeChanges((LoadRequest[]) params);
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a successful cancel(true).
     */
    @Override
    protected void onCancelled(Object result) {
        onCancelled((LoadResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((LoadResult) result);
    }

    @Override
    protected LoadResult computeChanges(LoadRequest... params) {
        // An empty or missing current list yields one ResetAction, a full redraw, with no per-row
        // actions and no positions.
        LoadRequest request = params[0];
        ArrayList<SyncMessage> currentItems = request.currentItems;
        ArrayList<SyncMessage> newItems = request.source.channels;
        ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<ResultListener> actions = new ArrayList<>();
        if (currentItems == null || currentItems.isEmpty()) {
            actions.add(new ResetAction(this));
        } else {
            // Insert and update actions use indices in the new list; remove actions use indices in
            // the current list; all run in the order added.
            for (int i = 0, n = newItems.size(); i < n; ++i) {
                // Checked each step so a cancelled diff stops early; null then becomes the result
                // handed to onCancelled.
                if (isCancelled()) {
                    return null;
                }
                SyncMessage newItem = newItems.get(i);
                int oldPos = currentItems.indexOf(newItem);
                if (oldPos == -1) {
                    addInsertAction(actions, i);
                    // A new entry is added to positions unless older than the last real row, at
                    // currentItems.size() - 2 before the footer; the check needs more than the two
                    // sentinel rows. add(0, i) keeps positions descending: new entries at 2 and 5
                    // give [5, 2].
                    boolean isOlder = false;
                    if (currentItems.size() > 2) {
                        int lastOldPos = currentItems.size() - 2;
                        SyncMessage lastOldItem = currentItems.get(lastOldPos);
                        if (newItem.getTimestamp().before(lastOldItem.getTimestamp())) {
                            isOlder = true;
                        }
                    }
                    if (!isOlder) {
                        positions.add(0, i);
                    }
                } else {
                    // Only three changes mark a row for redraw: a higher attempt count, a changed
                    // read flag, or a subject that was empty and now is not.
                    SyncMessage oldItem = currentItems.get(oldPos);
                    if (newItem.getAttempts() > oldItem.getAttempts()) {
                        addUpdateAction(actions, i);
                    } else if (oldItem.isRead() != newItem.isRead()) {
                        addUpdateAction(actions, i);
                    } else if (TextUtils.isEmpty(oldItem.getSubject()) &&
                            !TextUtils.isEmpty(newItem.getSubject())) {
                        addUpdateAction(actions, i);
                    }
                }
                // Client ids of every new entry let the second pass skip old rows still present.
                ids.add(newItem.getClientId());
                newItem.getPreview();
            }
            for (int i = 0, n = currentItems.size(); i < n; ++i) {
                if (isCancelled()) {
                    return null;
                }
                SyncMessage oldItem = currentItems.get(i);
                // An old row is removed only if neither its client id nor an equal entry is in the
                // new list. Example: current [header, A, B, footer], new [header, A, C, footer]
                // gives insert at 2 for C and remove at 2 for B.
                if (ids.contains(oldItem.getClientId())) {
                    continue;
                }
                int newPos = newItems.indexOf(oldItem);
                if (newPos == -1) {
                    addRemoveAction(actions, i);
                }
            }
        }
        LoadResult loadResult = new LoadResult();
        UserData channelHeader = new UserData();
        channelHeader.setCordKey("header");
        UserData channelFooter = new UserData();
        channelFooter.setCordKey("footer");
        loadResult.items = newItems;
        loadResult.actions = actions;
        loadResult.positions = positions;
        return loadResult;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before the worker starts, recording the start moment in
        // startTime.
        startTime = System.currentTimeMillis();
    }

    protected void onPostExecute(LoadResult result) {
        // cancelRequested covers a cancel(true) that came too late to stop the task; the result is
        // then ignored and the waiting load starts.
        boolean dataLoadCancelled = cancelRequested;
        if (dataLoadCancelled) {
            restartPendingLoad();
        }
        if (isCancelled()) {
            restartPendingLoad();
            dataLoadCancelled = true;
        }
        // While the dialer pad is engaged the new list is not applied: only a page-specific notice
        // is sent and loadTask cleared, leaving items and pendingActions as they were.
        if (!dataLoadCancelled && adapter.dialerPadController.isEngaged()) {
            if (adapter.pageType == 1) {
                switch (adapter.mode) {
                    case 0:
                        adapter.channelDataController.notifyRefreshStarted();
                        break;
                    case 1:
                        adapter.channelDataController.notifyRefreshFailed();
                        break;
                    case 2:
                        adapter.channelDataController.notifyRefreshFinished();
                        break;
                }
            } else if (adapter.pageType == 2) {
                adapter.contactsController.notifyCleared();
            } else if (adapter.pageType == 4) {
                adapter.favoritesController.notifyStopped();
            } else if (adapter.pageType == 5) {
                adapter.activityController.notifyStopped();
            }
            adapter.loadTask = null;
            return;
        }
        if (dataLoadCancelled) {
            return;
        }
        // Whether rows were shown before this load, passed on to the controllers.
        boolean itemsLoaded = !adapter.items.isEmpty();
        // Items are swapped before the actions run, so notify calls and queued addChannel merges
        // see the new list.
        adapter.setItems(result.items);
        if (result.actions != null) {
            for (ResultListener action : result.actions) {
                action.onComplete();
            }
        }
        if (!adapter.pendingActions.isEmpty()) {
            for (ResultListener action : adapter.pendingActions) {
                action.onComplete();
            }
        }
        adapter.pendingActions.clear();
        // pageType 1 reports by mode, and mode 2 always passes false instead of itemsLoaded; page
        // types other than 1, 2, 4 and 5 get no notice.
        if (adapter.pageType == 1) {
            switch (adapter.mode) {
                case 0:
                    adapter.channelDataController.notifyChannelIdsChanged(itemsLoaded, result.positions);
                    break;
                case 1:
                    adapter.channelDataController.notifyChannelIdsRemoved(itemsLoaded, result.positions);
                    break;
                case 2:
                    adapter.channelDataController.notifyChannelIdsAdded(false, result.positions);
                    break;
            }
        } else if (adapter.pageType == 2) {
            adapter.contactsController.notifyIdsChanged(itemsLoaded, result.positions);
        } else if (adapter.pageType == 4) {
            adapter.favoritesController.notifyPaused();
        } else if (adapter.pageType == 5) {
            adapter.activityController.notifyResumed();
        }
        adapter.loadTask = null;
        adapter.pendingLoadTask = null;
    }

    protected void onCancelled(LoadResult result) {
        restartPendingLoad();
    }

    /**
     * Clears the running slot and discards queued addChannel actions, then starts the parked task,
     * if any, with the request stored on it and tells the page's controller a load is under way.
     */
    private void restartPendingLoad() {
        adapter.loadTask = null;
        adapter.pendingActions.clear();
        if (adapter.pendingLoadTask != null) {
            adapter.loadTask = adapter.pendingLoadTask;
            adapter.loadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new LoadRequest[]{adapter.loadTask.request});
            if (adapter.pageType == 1) {
                switch (adapter.mode) {
                    case 0:
                        adapter.channelDataController.markChannelDataLoading();
                        break;
                    case 1:
                        adapter.channelDataController.markNewChannelDataLoading();
                        break;
                    case 2:
                        adapter.channelDataController.markHotChannelDataLoading();
                        break;
                }
            } else if (adapter.pageType == 2) {
                adapter.contactsController.notifyGroupsReset();
            } else if (adapter.pageType == 4) {
                adapter.favoritesController.notifyStarted();
            } else if (adapter.pageType == 5) {
                adapter.activityController.notifyStarted();
            }
            adapter.pendingLoadTask = null;
        }
    }

    private void addUpdateAction(ArrayList<ResultListener> actions, int pos) {
        actions.add(new UpdateItemAction(this, pos));
    }

    private void addInsertAction(ArrayList<ResultListener> actions, int pos) {
        actions.add(new InsertItemAction(this, pos));
    }

    private void addRemoveAction(ArrayList<ResultListener> actions, int pos) {
        actions.add(new RemoveItemAction(this, pos));
    }

}
