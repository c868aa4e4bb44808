/*
 * Coordinates channel data by queuing Volley requests on CordApplication's shared queue: the
 * user's channel list, three inbox loads (plain, new, hot), single-channel lookups, suggestions
 * and message actions. Each outcome is reported to the registered ChannelEventListeners. Small
 * callback classes in this package receive the responses and reach back into package-visible state
 * such as channelCache, pendingRequest and the load-time stamps. Inbox loads stamp a time under
 * lock, and the background tasks deliver only results whose timestamp still matches that stamp.
 * Push subscription changes run one at a time through runningTasks.
 */
package welbebex.cord.channels;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;

import com.android.volley.VolleyError;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.api2.ChannelCreateRequest;
import welbebex.cord.api2.ChannelDeleteMessageRequest;
import welbebex.cord.api2.ChannelFavoriteRequest;
import welbebex.cord.api2.ChannelFlagRequest;
import welbebex.cord.api2.ChannelLookupRequest;
import welbebex.cord.api2.ChannelUnfavoriteRequest;
import welbebex.cord.api2.FileDownloadRequest;
import welbebex.cord.api2.LiveQuizInboxRequest;
import welbebex.cord.api2.QuizInboxRequest;
import welbebex.cord.api2.QuizListRequest;
import welbebex.cord.api2.SuggestRequest;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.contacts.ContactDataHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ChannelManager implements UploadSink {
    private SharedPreferences prefs;

    Context context;

    /**
     * The single user-channel list request in flight, or null; loadUserChannels cancels and
     * replaces it, and the list success and load error listeners set it back to null once it
     * finishes.
     */
    QuizListRequest pendingRequest;

    /**
     * Passed unchanged to the notification helper by the lookup success listeners; it stays null
     * until setChannelSource is called.
     */
    ResultListener channelSource;

    private int currentPage;

    private boolean refreshing;

    private String searchQuery;

    private Channel selectedChannel;

    /**
     * Guards the load-time stamps, pendingMessageIds and the loading and refresh flags; Java
     * monitors are reentrant, so flushPendingRequests and prefetchMessages can call methods that
     * take it again.
     */
    final Object lock = new Object();

    /**
     * Keys of messages whose file is being resolved; fetchMessageFile checks it so that a second
     * call for the same key does no work.
     */
    ArrayList<String> pendingMessageIds = new ArrayList();

    final Object requestLock = new Object();

    /**
     * Set true by each mark*Loading method and cleared only by flushPendingRequests.
     */
    private boolean hasPendingLoad = false;
    /**
     * Set through setPendingRefresh; flushPendingRequests reloads only while it is true and clears
     * it before doing so.
     */
    private boolean pendingRefresh = false;

    private boolean hasUnread = false;
    private String lastToken = null;
    private int pageSize = 0;
    private int offset = 0;

    private int itemIndex = 0;

    /**
     * Positions are read through itemIndex by getSelectedChannelId.
     */
    private ArrayList<Integer> channelIds = new ArrayList<>();

    /**
     * A first-in, first-out queue of subscription tasks: element 0 is the running task, and the
     * others wait until onRequestCompleted starts them.
     */
    private ArrayList<AsyncTask> runningTasks = new ArrayList<>();

    /**
     * Keyed by channel name; removeChannel drops the entry for the channel it unsubscribes.
     */
    private HashMap<String, Boolean> pendingFlags = new HashMap<String, Boolean>();
    HashMap<String, Boolean> loadedFlags = new HashMap<String, Boolean>();

    /**
     * Epoch-millisecond time of the latest loadChannelData call, or 0 before any call.
     */
    long channelLoadTime = 0;

    /**
     * Stamped by loadNewChannelData; NewChannelsTask drops results whose timestamp differs from
     * it, and isNewStale measures from it.
     */
    long newChannelLoadTime = 0;

    /**
     * Stamped by loadHotChannelData; HotChannelsTask drops results whose timestamp differs from
     * it, and isHotStale measures from it.
     */
    long hotChannelLoadTime = 0;

    /**
     * Insertion-ordered and free of duplicates, so a listener added twice is kept once and
     * callbacks run in registration order. Every notify loop iterates this set directly, so a
     * callback must not add or remove listeners, or the iterator throws
     * ConcurrentModificationException.
     */
    private final Set<ChannelEventListener> listeners = new LinkedHashSet();
    private ConnectivityMonitor connectivityController;
    private CurrentUserController currentUserController;
    private WearMessageSender messagesController;
    private DialerPadManager dialerPadController;
    /**
     * Package-visible so the lookup success listeners can post notifications through it.
     */
    NotificationHelper notificationsController;
    /**
     * Keyed by the id string the caller passed to a lookup, not by the returned Channel's own id;
     * written by the lookup success listeners.
     */
    HashMap<String, Channel> channelCache;

    /**
     * Each registry key must map to an object of the cast type, or construction fails with
     * ClassCastException.
     */
    public ChannelManager(Context context) {
        this.connectivityController = (ConnectivityMonitor) CordApplication.getController("connectivityController");
        this.messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        this.currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
        this.dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        this.notificationsController = (NotificationHelper) CordApplication.getController("notificationsController");
        this.channelCache = new HashMap();
        this.prefs = context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        this.context = context;
    }

    public void setCurrentPage(int index) {
        this.currentPage = index;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Stale once more than 300000 ms (five minutes) have passed since loadHotChannelData ran. E.g.
     * a load at 1,000,000 and a check at 1,300,001 give 300,001 > 300,000, so the result is true.
     * Before any load the stamp is 0, so this reports stale.
     */
    public boolean isHotStale() {
        return new Date().getTime() - this.hotChannelLoadTime > 300000L;
    }

    /**
     * Follows the same five-minute rule as isHotStale, measured from newChannelLoadTime.
     */
    public boolean isNewStale() {
        return new Date().getTime() - this.newChannelLoadTime > 300000L;
    }

    public boolean isRefreshing() {
        return this.refreshing;
    }

    public void setRefreshing(boolean isrefreshing) {
        this.refreshing = isrefreshing;
    }

    /**
     * Does nothing while offline. Otherwise any list request still in flight is handed cancel() before
     * the new one is queued, so at most one is held in pendingRequest.
     */
    public void loadUserChannels() {
        if (this.connectivityController.isConnected()) {
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
            pendingRequest = new QuizListRequest(new ChannelListSuccessListener(this), new ChannelLoadErrorListener(this));
            // onReset is sent only on this online path; an offline call notifies no listener.
            notifyRequestStarted();
            CordApplication.getRequestQueue().add(pendingRequest);
        }
    }

    /**
     * The query is percent-encoded first, so "rock music" becomes "rock%20music". Each suggest
     * request carries the "channelSuggest" tag, and all earlier ones are cancelled before the new
     * one is added, so only the latest query's response reaches RefreshHandler. There is no
     * connectivity check.
     */
    public void suggestChannels(String query) {
        String token = Uri.encode(query);
        SuggestRequest request = new SuggestRequest(new RefreshHandler(this), new NoOpErrorHandler(this), token);
        request.setTag("channelSuggest");
        CordApplication.getRequestQueue().cancelAll("channelSuggest");
        CordApplication.getRequestQueue().add(request);
    }

    /**
     * Eight drawables, selectable by index 0 to 7 through getPatternResource.
     */
    public static int[] patternResIds = {
            R.drawable.pattern_0,
            R.drawable.pattern_1,
            R.drawable.pattern_2,
            R.drawable.pattern_3,
            R.drawable.pattern_4,
            R.drawable.pattern_5,
            R.drawable.pattern_6,
            R.drawable.pattern_7
    };

    /**
     * Indexes out of range fall back to pattern_0: index 3 gives pattern_3, while 8 and -1 both
     * give pattern_0.
     */
    public int getPatternResource(int index) {
        if (index >= 0 && index < patternResIds.length) {
            return patternResIds[index];
        }
        return R.drawable.pattern_0;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public void setSearchQuery(String query) {
        this.searchQuery = query;
    }

    /**
     * The body sends name under "name", description under "location", kind under "color_hex" and
     * owner under "kind". The request is queued without a connectivity check.
     */
    public void createChannel(String name, String description, String kind, String owner) {
        HashMap<String, String> channelInfo = new HashMap();
        channelInfo.put("name", name);
        channelInfo.put("location", description);
        channelInfo.put("color_hex", kind);
        channelInfo.put("kind", owner);
        ChannelCreateRequest req = new ChannelCreateRequest(new ChannelSelectHandler(this), new ChannelErrorForwarder(this), channelInfo);
        CordApplication.getRequestQueue().add(req);
    }

    /**
     * Picks the loads by how recently the selected channel was active. Within
     * DateUtils.DAY_IN_MILLIS (86,400,000 ms) it loads both hot and new data; otherwise it loads
     * only the plain inbox. E.g. last active two hours ago gives hot plus new, and three days ago
     * gives loadChannelData. With no selected channel nothing loads, and getLastActiveDate must
     * not return null.
     */
    public void reloadChannelData() {
        if (selectedChannel != null) {
            if (new Date().getTime() - selectedChannel.getLastActiveDate().getTime() < DateUtils.DAY_IN_MILLIS) {
                loadHotChannelData(selectedChannel.getName());
                loadNewChannelData(selectedChannel.getName());
            } else {
                loadChannelData(selectedChannel.getName());
            }
        }
    }

    /**
     * Offline calls do nothing. Under lock it cancels any earlier "channeldata" request, stamps
     * channelLoadTime, fires onRefresh through markChannelDataLoading, then queues the request
     * with the same stamp in lastUpdated. Errors reach listeners as onFailure.
     */
    public void loadChannelData(String scope) {
        if (this.connectivityController.isConnected()) {
            synchronized (lock) {
                CordApplication.getRequestQueue().cancelAll("channeldata");
                this.channelLoadTime = new Date().getTime();
                QuizInboxRequest inboxReq = new QuizInboxRequest(new ChannelLoadHandler(this), new ChannelListErrorListener(this), scope);
                inboxReq.setTag("channeldata");
                markChannelDataLoading();
                inboxReq.lastUpdated = this.channelLoadTime;
                CordApplication.getRequestQueue().add(inboxReq);
            }
        }
    }

    /**
     * Follows loadChannelData's pattern with the "newchanneldata" tag and a LiveQuizInboxRequest,
     * and fires onResume. NewChannelsTask delivers a result only when its timestamp equals the
     * value stored here by the latest call.
     */
    public void loadNewChannelData(String scope) {
        if (this.connectivityController.isConnected()) {
            synchronized (lock) {
                CordApplication.getRequestQueue().cancelAll("newchanneldata");
                this.newChannelLoadTime = new Date().getTime();
                LiveQuizInboxRequest liveInboxReq = new LiveQuizInboxRequest(new NewChannelsSuccessListener(this), new NewChannelsErrorListener(this), scope);
                liveInboxReq.setTag("newchanneldata");
                markNewChannelDataLoading();
                liveInboxReq.lastUpdated = this.newChannelLoadTime;
                CordApplication.getRequestQueue().add(liveInboxReq);
            }
        }
    }

    /**
     * Uses a QuizInboxRequest like loadChannelData, but with the "hotchanneldata" tag, the
     * hotChannelLoadTime stamp checked later by HotChannelsTask, and onStop as the loading signal.
     */
    public void loadHotChannelData(String scope) {
        if (this.connectivityController.isConnected()) {
            synchronized (lock) {
                CordApplication.getRequestQueue().cancelAll("hotchanneldata");
                this.hotChannelLoadTime = new Date().getTime();
                QuizInboxRequest hotInboxReq = new QuizInboxRequest(new HotChannelsSuccessListener(this), new HotChannelsErrorListener(this), scope);
                hotInboxReq.setTag("hotchanneldata");
                markHotChannelDataLoading();
                hotInboxReq.lastUpdated = this.hotChannelLoadTime;
                CordApplication.getRequestQueue().add(hotInboxReq);
            }
        }
    }

    /**
     * Called from the hot and new tasks' doInBackground, so it runs off the main thread. Each
     * message without a local file goes to fetchMessageFile, with direction as its type (1 for
     * new, 2 for hot). An empty result or no connection skips everything. Holding lock across the
     * loop keeps the pendingMessageIds checks from interleaving with other callers.
     */
    void prefetchMessages(final ChannelLoadResult result, final int direction) {
        if (!result.channels.isEmpty() && this.connectivityController.isConnected()) {
            synchronized (this.lock) {
                for (int i = 0; i < result.channels.size(); i++) {
                    SyncMessage msg = result.channels.get(i);
                    if (!this.messagesController.hasLocalFile(msg)) {
                        fetchMessageFile(msg, msg.getThread(), direction);
                    }
                }
            }
        }
    }

    /**
     * Online-only lookup whose result is only cached, by ChannelCacheSuccessListener; failures are
     * discarded.
     */
    public void loadChannelDetails(String channel) {
        if (this.connectivityController.isConnected()) {
            ChannelLookupRequest req = new ChannelLookupRequest(new ChannelCacheSuccessListener(this, channel), new NoOpErrorListener(this), channel);
            CordApplication.getRequestQueue().add(req);
        }
    }

    /**
     * The same lookup, but on success ChannelAddSuccessListener also posts notifyNewMessage;
     * failures are discarded.
     */
    public void loadChannelSettings(String channel) {
        if (this.connectivityController.isConnected()) {
            ChannelLookupRequest req = new ChannelLookupRequest(new ChannelAddSuccessListener(this, channel), new NoOpErrorListenerTwo(this), channel);
            CordApplication.getRequestQueue().add(req);
        }
    }

    /**
     * On success the channel is cached and notifyPeopleLoveChannel is posted through
     * ChannelRemoveSuccessListener; failures are discarded.
     */
    public void loadChannelMedia(String channel) {
        if (this.connectivityController.isConnected()) {
            ChannelLookupRequest req = new ChannelLookupRequest(new ChannelRemoveSuccessListener(this, channel), new NoOpErrorListenerThree(this), channel);
            CordApplication.getRequestQueue().add(req);
        }
    }

    /**
     * On success the channel is cached and notifyLotsOfFans is posted through
     * ChannelStateSuccessListener; failures are discarded.
     */
    public void loadChannelMembers(String channel) {
        if (this.connectivityController.isConnected()) {
            ChannelLookupRequest req = new ChannelLookupRequest(new ChannelStateSuccessListener(this, channel), new NoOpErrorListenerFour(this), channel);
            CordApplication.getRequestQueue().add(req);
        }
    }

    /**
     * The same online-only lookup, routed to CacheStoreCallback and CacheFetchErrorHandler.
     */
    public void loadChannelFiles(String channel) {
        if (this.connectivityController.isConnected()) {
            ChannelLookupRequest req = new ChannelLookupRequest(new CacheStoreCallback(this, channel), new CacheFetchErrorHandler(this), channel);
            CordApplication.getRequestQueue().add(req);
        }
    }

    public void loadChannelPinned(String channel) {
        if (this.connectivityController.isConnected()) {
            ChannelLookupRequest req = new ChannelLookupRequest(new CacheUpdateCallback(this, channel), new CacheUpdateErrorHandler(this), channel);
            CordApplication.getRequestQueue().add(req);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers are seen by the manager and its
     * listeners.
     */
    public HashMap<String, Channel> getChannelCache() {
        return this.channelCache;
    }

    /**
     * Runs a ChannelInviteTask on AsyncTask's default executor, with the holder as its only
     * parameter.
     */
    public void saveChannelsAsync(ContactDataHolder holder) {
        new ChannelInviteTask(this).execute(new ContactDataHolder[]{holder});
    }

    /**
     * Resolves a message's file at filesDir + "/msg_" + clientId, so clientId 42 gives
     * <filesDir>/msg_42. A call for a key already in pendingMessageIds returns at once. If the
     * file exists, the message subject is set to its path, the key is released and listeners are
     * told at once. Otherwise a FileDownloadRequest to that path is queued and the key is left in
     * pendingMessageIds.
     */
    public void fetchMessageFile(SyncMessage message, UserData threadInfo, int type) {
        String path = "/msg_" + message.getClientId();
        String uri = this.context.getFilesDir().getAbsolutePath() + path;
        File fname = new File(uri);
        synchronized (this.lock) {
            if (!this.pendingMessageIds.contains(message.getKey())) {
                this.pendingMessageIds.add(message.getKey());
                if (fname.exists()) {
                    message.setSubject(uri);
                    this.pendingMessageIds.remove(message.getKey());

                    // Type 0 fires onItemAdded. Types 1 and 2 fire onItemUpdated and then
                    // onItemRemoved. Any other type notifies no one. When reached from
                    // prefetchMessages, these callbacks run on the background thread.
                    switch (type) {
                        case 0:
                            this.notifyMessageAdded(message, threadInfo);
                            break;
                        case 1:
                        case 2:
                            this.notifyMessageRemoved(message, threadInfo);
                            this.notifyMessageUpdated(message, threadInfo);
                            break;
                    }
                } else {
                    // The success handler receives the message, target path, type and thread info,
                    // the same inputs the existing-file branch uses.
                    CordApplication.getRequestQueue().add(new FileDownloadRequest(message.getKey(), new ChannelSubscribeHandler(this, message, uri, type, threadInfo), new ChannelRemoveErrorHandler(this, message), uri));
                }
            }
        }
    }

    /**
     * Each notify method loops over listeners in registration order and calls one
     * ChannelEventListener callback. The pairing follows the code, not the names: here failures of
     * the plain inbox load go out as onFailure.
     */
    void notifyChannelsLoaded(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onFailure(error);
        }
    }

    /**
     * Hot-data errors from HotChannelsErrorListener go out as onDismissError.
     */
    void notifyChannelsUpdated(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onDismissError(error);
        }
    }

    /**
     * New-data errors from NewChannelsErrorListener go out as onWarning.
     */
    void notifyChannelsFailed(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onWarning(error);
        }
    }

    /**
     * Called by ChannelLoadErrorListener when the user-channel list request fails; delivered as
     * onError.
     */
    void notifyPendingError(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onError(error);
        }
    }

    void notifyLoadError(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onNetworkError(error);
        }
    }

    void notifySyncError(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onRetryError(error);
        }
    }

    void notifyUnsyncError(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onAuthError(error);
        }
    }

    /**
     * Sets hasPendingLoad under lock but calls onRefresh outside that block. loadChannelData
     * already holds lock when it calls this method, so on that path the listeners still run with
     * lock held.
     */
    protected void markChannelDataLoading() {
        synchronized (lock) {
            hasPendingLoad = true;
        }
        for (final ChannelEventListener listener : listeners) {
            listener.onRefresh();
        }
    }

    /**
     * onResume is the loading signal for new data, fired from loadNewChannelData while lock is
     * held.
     */
    protected void markNewChannelDataLoading() {
        synchronized (lock) {
            hasPendingLoad = true;
        }
        for (final ChannelEventListener listener : listeners) {
            listener.onResume();
        }
    }

    /**
     * onStop is the loading signal for hot data, fired from loadHotChannelData while lock is held.
     */
    protected void markHotChannelDataLoading() {
        synchronized (lock) {
            hasPendingLoad = true;
        }
        for (final ChannelEventListener listener : listeners) {
            listener.onStop();
        }
    }

    public void notifyChannelIdsChanged(boolean changed, ArrayList<Integer> ids) {
        for (final ChannelEventListener listener : listeners) {
            listener.onFlagsChanged(changed, ids);
        }
    }

    public void notifyChannelIdsAdded(boolean added, ArrayList<Integer> ids) {
        for (final ChannelEventListener listener : listeners) {
            listener.onFlagsUpdated(added, ids);
        }
    }

    public void notifyChannelIdsRemoved(boolean removed, ArrayList<Integer> ids) {
        for (final ChannelEventListener listener : listeners) {
            listener.onOptionsChanged(removed, ids);
        }
    }

    public void notifyRefreshStarted() {
        for (final ChannelEventListener listener : listeners) {
            listener.onStart();
        }
    }

    public void notifyRefreshFinished() {
        for (final ChannelEventListener listener : listeners) {
            listener.onPause();
        }
    }

    public void notifyRefreshFailed() {
        for (final ChannelEventListener listener : listeners) {
            listener.onDestroy();
        }
    }

    void notifyMessagesAdded(ChannelLoadResult result) {
        for (final ChannelEventListener listener : listeners) {
            listener.onChannelLoaded(result);
        }
    }

    /**
     * HotChannelsTask delivers fresh hot results through here, as onChannelRemoved.
     */
    void notifyMessagesRemoved(ChannelLoadResult result) {
        for (final ChannelEventListener listener : listeners) {
            listener.onChannelRemoved(result);
        }
    }

    /**
     * NewChannelsTask delivers fresh new results through here, as onChannelSelected.
     */
    void notifyMessagesUpdated(ChannelLoadResult result) {
        for (final ChannelEventListener listener : listeners) {
            listener.onChannelSelected(result);
        }
    }

    void notifyMessageAdded(SyncMessage message, UserData threadInfo) {
        for (final ChannelEventListener listener : listeners) {
            listener.onItemAdded(message, threadInfo);
        }
    }

    /**
     * Calls onItemUpdated; fetchMessageFile calls it just before notifyMessageUpdated, which calls
     * onItemRemoved.
     */
    void notifyMessageRemoved(SyncMessage message, UserData threadInfo) {
        for (final ChannelEventListener listener : listeners) {
            listener.onItemUpdated(message, threadInfo);
        }
    }

    void notifyMessageUpdated(SyncMessage message, UserData threadInfo) {
        for (final ChannelEventListener listener : listeners) {
            listener.onItemRemoved(message, threadInfo);
        }
    }

    /**
     * Only loadUserChannels fires onReset.
     */
    private void notifyRequestStarted() {
        for (final ChannelEventListener listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * ChannelListSuccessListener feeds this with the fetched list, which reaches listeners as
     * onChannelsLoaded.
     */
    void notifyChannelsListed(ArrayList<Channel> channels) {
        for (final ChannelEventListener listener : listeners) {
            listener.onChannelsLoaded(channels);
        }
    }

    final void notifyChannelOpened(String channelId) {
        for (final ChannelEventListener listener : listeners) {
            listener.onTitleChanged(channelId);
        }
    }

    final void notifyChannelClosed(String channelId) {
        for (final ChannelEventListener listener : listeners) {
            listener.onSubtitleChanged(channelId);
        }
    }

    final void notifyChannelRenamed(String channelId) {
        for (final ChannelEventListener listener : listeners) {
            listener.onLabelChanged(channelId);
        }
    }

    public void notifyChannelChanged(String channelId, String name) {
        for (final ChannelEventListener listener : listeners) {
            listener.onPairChanged(channelId, name);
        }
    }

    /**
     * A null channel is ignored entirely. Listeners hear onChannelChanged first, and then a silent
     * push subscription is queued. selectedChannel is not changed here; setCurrentChannel does
     * that.
     */
    public void onChannelSelected(Channel channel) {
        if (channel != null) {
            for (final ChannelEventListener listener : listeners) {
                listener.onChannelChanged(channel);
            }
            subscribeChannel(channel);
        }
    }

    /**
     * Skipped on tablets and for null. It queues a LoudUnsubscribeTask with the stored
     * registration id (null if none was saved), removes the channel's name from pendingFlags and
     * fires onLoadStart. The flag removal and the notification happen at once, before the queued
     * task runs.
     */
    public void removeChannel(Channel channel) {
        if (!CordApplication.isTablet && channel != null) {
            queueChannelRequest(channel, this.context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE).getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null),
                    new LoudUnsubscribeTask(this));
            getPendingFlags().remove(channel.getName());
            notifyMuteChanged();
        }
    }

    /**
     * Queues a SilentSubscribeTask; tablets and null channels are ignored.
     */
    private void subscribeChannel(Channel channel) {
        if (!CordApplication.isTablet && channel != null) {
            queueChannelRequest(channel, this.context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE).getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null),
                    new SilentSubscribeTask(this));
        }
    }

    private void unsubscribeChannel(Channel channel) {
        if (!CordApplication.isTablet && channel != null) {
            queueChannelRequest(channel, this.context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE).getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null),
                    new SilentUnsubscribeTask(this));
        }
    }

    // Tasks run one at a time; the next one starts from onRequestCompleted.
    private void queueChannelRequest(Channel channel, String regid, QueryTask task) {
        // The target is stored on the task so that onRequestCompleted can start it later without
        // the channel argument.
        task.target = channel;
        this.runningTasks.add(task);
        // A size of 1 after adding means nothing was running, so this task starts now; otherwise
        // it waits. E.g. three calls in a row start only the first task.
        if (this.runningTasks.size() == 1) {
            task.start(channel, regid);
        }
    }

    /**
     * Removes the finished task and starts the new head of the queue. The registration id is read
     * again at that point, so it may differ from the one current when the task was queued.
     */
    public void onRequestCompleted(QueryTask thread) {
        String uuid = this.context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE).getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null);
        this.runningTasks.remove(thread);
        if (!this.runningTasks.isEmpty()) {
            QueryTask nextThread = (QueryTask) this.runningTasks.get(0);
            nextThread.start(nextThread.target, uuid);
        }
    }

    /**
     * Acts on the channel set by setCurrentChannel, not on the last argument to onChannelSelected;
     * does nothing when none is set.
     */
    public void unsubscribeCurrentChannel() {
        if (this.selectedChannel != null) {
            unsubscribeChannel(this.selectedChannel);
        }
    }

    /**
     * Uses the same selectedChannel rule as unsubscribeCurrentChannel, queuing a silent
     * subscription.
     */
    public void subscribeCurrentChannel() {
        if (this.selectedChannel != null) {
            subscribeChannel(this.selectedChannel);
        }
    }

    public void notifyScrollChanged(RecyclerView.ViewHolder view) {
        for (final ChannelEventListener listener : listeners) {
            listener.onViewHolderAttached(view);
        }
    }

    public void notifyScrollEnded(RecyclerView.ViewHolder view) {
        for (final ChannelEventListener listener : listeners) {
            listener.onViewHolderDetached(view);
        }
    }

    public void notifyChannelUpdated(Channel channel) {
        for (final ChannelEventListener listener : listeners) {
            listener.onChannelUpdated(channel);
        }
    }

    public void notifyErrorReceived(VolleyError error) {
        for (final ChannelEventListener listener : listeners) {
            listener.onUnknownError(error);
        }
    }

    public void notifyListChanged() {
        for (final ChannelEventListener listener : listeners) {
            listener.onFinish();
        }
    }

    public void notifyMessageDeleted(String id) {
        for (final ChannelEventListener listener : listeners) {
            listener.onMessage(id);
        }
    }

    public void notifyReadStateChanged() {
        for (final ChannelEventListener listener : listeners) {
            listener.onClear();
        }
    }

    public void notifyMuteChanged() {
        for (final ChannelEventListener listener : listeners) {
            listener.onLoadStart();
        }
    }

    public void notifySyncFinished() {
        for (final ChannelEventListener listener : listeners) {
            listener.onLoadEnd();
        }
    }

    public void notifyUnreadCleared() {
        for (final ChannelEventListener listener : listeners) {
            listener.onEmpty();
        }
    }

    public void notifyDraftChanged() {
        for (final ChannelEventListener listener : listeners) {
            listener.onCancel();
        }
    }

    public void notifyTypingChanged() {
        for (final ChannelEventListener listener : listeners) {
            listener.onRetry();
        }
    }

    /**
     * The contact sheet's add-contacts menu was chosen; the screen that hosts the contacts hub
     * opens it.
     */
    public void onContactMenuSelected() {
        for (final ChannelEventListener listener : listeners) {
            listener.onContactMenuSelected();
        }
    }

    /**
     * Acts only after setPendingRefresh(true). It clears both flags and then lets
     * reloadChannelData re-enter lock. Each load that runs sets hasPendingLoad true again, so with
     * a selected channel and a connection the flag ends true; with no channel, or offline, it
     * stays false.
     */
    public void flushPendingRequests() {
        synchronized (lock) {
            if (this.pendingRefresh) {
                this.pendingRefresh = false;
                this.hasPendingLoad = false;
                reloadChannelData();
            }
        }
    }

    /**
     * Only stores the channel; unlike onChannelSelected, it notifies no listener and queues no
     * subscription.
     */
    public void setCurrentChannel(Channel channel) {
        this.selectedChannel = channel;
    }

    /**
     * Sends a ChannelFavoriteRequest whose body has the single field message_id; TopicOpenHandler
     * receives the key for the success path. No connectivity check is made.
     */
    public void markMessageAsRead(String key) {
        HashMap<String, String> channelInfo = new HashMap();
        channelInfo.put("message_id", key);
        ChannelFavoriteRequest req = new ChannelFavoriteRequest(new TopicOpenHandler(this, key), new ChannelErrorLogger(this), channelInfo);
        CordApplication.getRequestQueue().add(req);
    }

    /**
     * Sends a ChannelUnfavoriteRequest with the same one-field body; on success TopicRemoveHandler
     * receives the key.
     */
    public void pinMessage(String key) {
        HashMap<String, String> channelInfo = new HashMap();
        channelInfo.put("message_id", key);
        ChannelUnfavoriteRequest req = new ChannelUnfavoriteRequest(new TopicRemoveHandler(this, key), new SubscribeErrorLogger(this), channelInfo);
        CordApplication.getRequestQueue().add(req);
    }

    /**
     * ChannelFlagRequest receives channel before id, the reverse of this method's parameter order.
     */
    public void sendInvite(String id, String channel) {
        ChannelFlagRequest req = new ChannelFlagRequest(new NoOpSuccessHandler(this), new NoOpErrorHandlerTwo(this), channel, id);
        CordApplication.getRequestQueue().add(req);
    }

    /**
     * Sends a ChannelDeleteMessageRequest keyed by message_id; on success TopicSubscribeHandler
     * receives the key.
     */
    public void flagMessage(String key) {
        HashMap<String, String> channelInfo = new HashMap();
        channelInfo.put("message_id", key);
        ChannelDeleteMessageRequest req = new ChannelDeleteMessageRequest(new TopicSubscribeHandler(this, key), new UnsubscribeErrorLogger(this), channelInfo);
        CordApplication.getRequestQueue().add(req);
    }

    public HashMap<String, Boolean> getLoadedFlags() {
        return this.loadedFlags;
    }

    /**
     * Returns the live map; removeChannel deletes entries from it by channel name.
     */
    public HashMap<String, Boolean> getPendingFlags() {
        return this.pendingFlags;
    }

    /**
     * Reads the offset field; itemIndex is a separate position, used by getSelectedChannelId.
     */
    public int getSelectedIndex() {
        return offset;
    }

    public void setSelectedIndex(int scrollTo) {
        this.offset = scrollTo;
    }

    public ArrayList<Integer> getChannelIds() {
        return this.channelIds;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show through getChannelIds and
     * getSelectedChannelId. getSelectedChannelId accepts null, but getChannelIdCount then throws.
     */
    public void setChannelIds(ArrayList<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    public int getChannelIdCount() {
        return this.channelIds.size();
    }

    public int getItemIndex() {
        return this.itemIndex;
    }

    public void setItemIndex(int index) {
        this.itemIndex = index;
    }

    /**
     * Returns -1 when the list is null, empty or shorter than itemIndex + 1; ids [5, 9] give 9 for
     * itemIndex 1 and -1 for itemIndex 2. Only the upper bound is checked, so itemIndex must not
     * be negative.
     */
    public int getSelectedChannelId() {
        if (this.channelIds == null || this.channelIds.isEmpty() || this.channelIds.size() <= this.itemIndex) {
            return -1;
        }
        return this.channelIds.get(this.itemIndex);
    }

    public Channel getCurrentChannel() {
        return selectedChannel;
    }

    /**
     * Written under lock because flushPendingRequests reads and clears the flag under the same
     * lock.
     */
    public void setPendingRefresh(boolean pendingRefresh) {
        synchronized (this.lock) {
            this.pendingRefresh = pendingRefresh;
        }
    }

    public boolean hasUnreadChannels() {
        return this.hasUnread;
    }

    public void setUnread(boolean unread) {
        this.hasUnread = unread;
    }

    public String getLastToken() {
        return this.lastToken;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setChannelSource(ResultListener resultListener) {
        this.channelSource = resultListener;
    }

    /**
     * Adding a listener already present has no effect, and removing one that is absent does
     * nothing.
     */
    public void addListener(final ChannelEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ChannelEventListener listener) {
        listeners.remove(listener);
    }
}
