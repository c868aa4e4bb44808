/*
 * Shows SyncMessage rows as face views sized from ViewDimens, with a header row at position 0 and
 * a footer row at the last position. loadChannels hands each new list to a ChannelLoadTask2, which
 * diffs it off the main thread, then swaps items and fires notify calls. If a task is running, the
 * new one waits in pendingLoadTask and starts when the running one ends or is cancelled;
 * addChannel calls made meanwhile wait in pendingActions.
 */
package welbebex.cord.channels;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.messaging.MessageManager2;
import welbebex.cord.messaging.SyncManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.FaceContainerView;
import welbebex.cord.ui.FaceViewHolder;
import welbebex.cord.ui.ViewDimens;

import java.util.ArrayList;

public class ChannelAdapter2 extends RecyclerView.Adapter {

    private ArrayList<UserData> filterItems = new ArrayList<>();
    /**
     * After a load, index 0 holds the header entry and the last index the footer entry; the load
     * task replaces the whole list rather than editing it.
     */
    ArrayList<SyncMessage> items = new ArrayList<>();

    /**
     * pageType and mode pick the controller notices the load task sends; the default mode -1
     * matches no case, so pageType 1 sends none until setMode is called.
     */
    int pageType = 1;
    int mode = -1;

    private boolean inChannel = true;
    /**
     * One-shot: consumed and reset to -1 by the next bind at this position.
     */
    private int highlightPosition = -1;

    /**
     * Looked up by name from CordApplication at construction; only the load task calls them.
     */
    DialerPadManager dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
    ChannelManager channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
    ContactsManager contactsController = (ContactsManager) CordApplication.getController("contactsController");
    MessageManager2 favoritesController = (MessageManager2) CordApplication.getController("favoritesDataController");
    SyncManager activityController = (SyncManager) CordApplication.getController("activityDataController");

    /**
     * Replayed by the load task after it applies new items; cleared when a load is restarted or
     * applied.
     */
    ArrayList<ResultListener> pendingActions = new ArrayList<>();
    /**
     * loadTask is the current load; pendingLoadTask waits for it to finish or be cancelled.
     */
    BaseLoadTask loadTask;
    BaseLoadTask pendingLoadTask;

    // Creates the view holder for the given view type.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createChannelHolder(viewGroup, type);
    }

    // Binds the item at the given position to the holder.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelHolder((FaceViewHolder) holder, position);
    }

    public ArrayList<SyncMessage> getItems() {
        return items;
    }

    public void setItems(ArrayList<SyncMessage> items) {
        this.items = items;
    }

    public void setFilterItems(ArrayList<UserData> filterItems) {
        this.filterItems = filterItems;
    }

    /**
     * With a load running, the merge is queued to run against the new list. Otherwise the equal
     * entry gains the message in its thread's entries and messages unless already there, takes its
     * subject and is redrawn; null or unmatched messages change nothing, and an entry with no
     * thread only gets the subject.
     */
    public void addChannel(SyncMessage item) {
        if (loadTask != null) {
            pendingActions.add(new ChannelAddAction
                    (this, item));
        } else {
            if (item == null) {
                return;
            }
            int pos = items.indexOf(item);
            if (pos != -1) {
                SyncMessage p = items.get(pos);
                if (p.getThread() != null) {
                    if (!p.getThread().getEntries().contains(item)) {
                        p.getThread().getEntries().add(item);
                    }
                    if (!p.getThread().hasMessage(item)) {
                        p.getThread().addMessage(item);
                    }
                }
                p.setSubject(item.getSubject());
                notifyItemChanged(pos);
            }
        }
    }

    private static class ViewType {
        private static final int NORMAL = 0;
        private static final int ADD_CHANNEL = 1;
        private static final int NEW_MESSAGE = 2;
    }

    // Returns the view type for the given position.
    @Override
    public int getItemViewType(int position) {
        // Checked in this order, so a single row counts as ADD_CHANNEL.
        if (position == 0) {
            return ViewType.ADD_CHANNEL;
        } else if (position == getItemCount() - 1) {
            return ViewType.NEW_MESSAGE;
        } else {
            return ViewType.NORMAL;
        }
    }

    public ArrayList<Integer> getUnhiddenIndices() {
        return getUnhiddenIndicesBefore(items.size() - 2);
    }

    /**
     * Walks from pos, clamped to the last index, down to 1, so the header is never included;
     * results are descending and an empty list gives none. Example: 5 rows with row 2 pinned gives
     * pos 3 via getUnhiddenIndices, the footer left out, and [3, 1].
     */
    public ArrayList<Integer> getUnhiddenIndicesBefore(int pos) {
        ArrayList<Integer> indices = new ArrayList<>();
        pos = Math.min(pos, items.size() - 1);
        for (int i = pos; i > 0; --i) {
            SyncMessage item = items.get(i);
            if (!item.isPinned()) {
                indices.add(i);
            }
        }
        return indices;
    }

    public FaceViewHolder createChannelHolder(ViewGroup viewGroup, int type) {
        // Size is set here by type: screenWidth by screenHeight for normal rows;
        // ViewDimens.lastWidth or lastHeight high, with the face hidden, for header and footer.
        FaceContainerView faceContainer = new FaceContainerView(viewGroup.getContext());

        RecyclerView.LayoutParams faceLayoutParams = new RecyclerView.LayoutParams(
                ViewDimens.screenWidth, ViewDimens.screenHeight);

        if (type == ViewType.ADD_CHANNEL) {
            faceLayoutParams.height = ViewDimens.lastWidth;
            faceContainer.setVisibleFace(false);
        } else if (type == ViewType.NEW_MESSAGE) {
            faceLayoutParams.height = ViewDimens.lastHeight;
            faceContainer.setVisibleFace(false);
        } else {
            faceContainer.setVisibleFace(true);
        }
        faceContainer.setLayoutParams(faceLayoutParams);

        // Read only at creation, so later setInChannel2 or setPageType2 calls affect only new
        // holders.
        faceContainer.getFaceView().setInChannel(inChannel);
        faceContainer.getFaceView().setPageType(pageType);

        return new FaceViewHolder(faceContainer);
    }

    public void bindChannelHolder(final FaceViewHolder holder, int position) {
        // Header and footer rows bind their thread too; cancelProgress clears progress left from
        // the row this holder showed before.
        final UserData n = items.get(position).getThread();
        holder.getFaceView().cancelProgress();
        holder.getFaceView().setUserData(n);
        holder.getFaceView().setShowHeartBadge(true);

        RecyclerView.LayoutParams faceLayoutParams = (RecyclerView.LayoutParams)
                holder.getFaceLayout().getLayoutParams();
        // setLayoutParams runs only when a size differs from current ViewDimens, avoiding needless
        // layout requests.
        if (faceLayoutParams != null) {
            switch (getItemViewType(position)) {
                case ViewType.NORMAL:
                    if (faceLayoutParams.height != ViewDimens.screenHeight || faceLayoutParams.width != ViewDimens.screenWidth) {
                        faceLayoutParams.height = ViewDimens.screenHeight;
                        faceLayoutParams.width = ViewDimens.screenWidth;
                        holder.getFaceLayout().setLayoutParams(faceLayoutParams);
                    }
                    break;
                case ViewType.ADD_CHANNEL:
                    if (faceLayoutParams.height != ViewDimens.lastWidth || faceLayoutParams.width != ViewDimens.screenWidth) {
                        faceLayoutParams.height = ViewDimens.lastWidth;
                        faceLayoutParams.width = ViewDimens.screenWidth;
                        holder.getFaceLayout().setLayoutParams(faceLayoutParams);
                    }
                    break;
                case ViewType.NEW_MESSAGE:
                    if (faceLayoutParams.height != ViewDimens.lastHeight || faceLayoutParams.width != ViewDimens.screenWidth) {
                        faceLayoutParams.height = ViewDimens.lastHeight;
                        faceLayoutParams.width = ViewDimens.screenWidth;
                        holder.getFaceLayout().setLayoutParams(faceLayoutParams);
                    }
                    break;
            }
        }

        // Growing needs message data with a non-empty subject; the highlight is used up either
        // way.
        if (position == highlightPosition && highlightPosition != -1) {
            highlightPosition = -1;
            if (holder.getFaceView().getMessageData() != null &&
                    !TextUtils.isEmpty(holder.getFaceView().getMessageData().getSubject())) {
                holder.getFaceView().grow();
            }
        }
    }

    // Returns the number of items.
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Header and footer sentinels are added to result.channels unless an equal entry is present,
     * so the list matches getItemViewType's first and last rows.
     */
    public void loadChannels(ChannelLoadResult result) {
        ChannelLoadTask2 loadTask = new ChannelLoadTask2(this);
        LoadRequest request = new LoadRequest();
        SyncMessage channelHeader = new SyncMessage();
        channelHeader.setServerId("header");
        channelHeader.setClientId("header");
        channelHeader.setPreview("header");
        SyncMessage channelFooter = new SyncMessage();
        channelFooter.setServerId("footer");
        channelFooter.setClientId("footer");
        channelFooter.setPreview("footer");
        if (!result.channels.contains(channelHeader)) {
            result.channels.add(0, channelHeader);
        }
        if (!result.channels.contains(channelFooter)) {
            result.channels.add(channelFooter);
        }
        request.source = result;
        request.currentItems = getItems();
        // cancel(true) returns false once the task can no longer be cancelled; cancelRequested
        // then makes its onPostExecute drop its result and start the pending task. Clearing
        // loadTask now means addChannel applies changes directly until the pending task starts.
        if (this.loadTask != null) {
            pendingLoadTask = loadTask;
            pendingLoadTask.request = request;
            if (!this.loadTask.cancel(true)) {
                this.loadTask.cancelRequested = true;
            }
            this.loadTask = null;
        } else {
            // Otherwise the task starts at once on the thread pool and any parked task is dropped.
            this.loadTask = loadTask;
            this.loadTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    new LoadRequest[]{request});
            pendingLoadTask = null;
        }
    }

    /**
     * The cancelled task's onCancelled finds no pending task, so it only clears loadTask and
     * pendingActions.
     */
    public void reset() {
        setItems(new ArrayList<SyncMessage>());
        setFilterItems(new ArrayList<UserData>());
        if (pendingLoadTask != null) {
            pendingLoadTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setHighlightPosition(int n) {
        highlightPosition = n;
    }

    public void setPageType2(int pageType) { this.pageType = pageType; }

    public void setInChannel2(boolean t) { this.inChannel = t; }

}
