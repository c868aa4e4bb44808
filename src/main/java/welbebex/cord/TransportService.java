/*
 * Receives GCM push messages and turns each payload into controller calls. onCreate fetches shared
 * controllers from CordApplication by key, registers two data listeners and a phone-contacts
 * content observer, and onDestroy removes these together with the channel listener.
 * onMessageReceived dispatches on the payload's "type": "message" only triggers a connect, the
 * social types raise notifications when the matching NotificationHelper preference allows them,
 * and the channel types load or reload channel data. Every channel_* type, best_of and
 * submit_message does nothing when CordApplication.isTablet is set, and payloads with an empty or
 * unknown type are ignored.
 */
package welbebex.cord;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.channels.Channel;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.contacts2.ContactsObserver;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.messaging.SyncManager;
import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.MessageManager2;
import welbebex.cord.messaging.PageEventListener;
import welbebex.cord.messaging.WearMessageSender;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class TransportService extends GcmListenerService {
    private ContactsManager contactsController;
    private SyncManager activityDataController;
    private MessageManager dialerDataController;
    private CurrentUserController currentUserController;
    private ConnectivityMonitor connectivityController;
    private WearMessageSender messagesController;
    private AudioPlayerController audioPlayerController;
    private NotificationHelper notificationsController;
    private MessageManager2 favoritesDataController;
    private ChannelManager channelDataController;
    private final String logTag = "TransportService";
    private Intent pendingIntent = null;
    public TransportBinder serviceEventHandler = new TransportBinder(this);
    /**
     * Created once per service instance, so onDestroy removes exactly the objects that were added.
     */
    private MessageListenerAdapter contactsListener = new TransportCallback(this);
    private PageEventListener activityListener = new TransportErrorCallback(this);
    private ChannelEventListener channelListener = new TransportUpdateListener(this);
    DialerPadManager dialerPadApplicationController;
    private ContactsObserver contactsObserver;

    public TransportService() {
    }

    @Override
    public void onCreate() {
        this.connectivityController = (ConnectivityMonitor) CordApplication.getController("connectivityController");
        this.currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
        this.messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        this.contactsController = (ContactsManager) CordApplication.getController("contactsController");
        this.activityDataController = (SyncManager) CordApplication.getController("activityDataController");
        this.audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        this.favoritesDataController = (MessageManager2) CordApplication.getController("favoritesDataController");
        this.dialerDataController = (MessageManager) CordApplication.getController("dialerDataController");
        this.notificationsController = (NotificationHelper) CordApplication.getController("notificationsController");
        this.channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
        this.dialerPadApplicationController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        // Registration happens before the contacts observer is created, so the data listeners are
        // in place first.
        this.registerListeners();
        // Reacts to changes anywhere under the phone contacts tree, since the second argument
        // enables descendant notification. The Handler is bound to the thread running onCreate.
        // This observer is unregistered in onDestroy.
        this.contactsObserver = new ContactsObserver(new Handler());
        getApplication().getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, this.contactsObserver);
    }

    /**
     * Adds only the two data listeners; channelListener is added in the channel_alert branch
     * instead.
     */
    public void registerListeners() {
        this.dialerDataController.addListener(this.contactsListener);
        this.activityDataController.addListener(this.activityListener);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        WifiManager wifiManager = (WifiManager) this.getSystemService("wifi");
        // A missing or empty type falls through every branch, so the push has no effect.
        String type = data.getString("type");
        if(!TextUtils.isEmpty(type)) {
            if(type.equals("message")) {
                // This type reads no other fields; it only asks the message controller to connect.
                this.dialerDataController.connect();
            } else if(type.equals("favorite")) {
                if(this.notificationsController.shouldNotifyFavorite()) {
                    String username = data.getString("username");
                    String displayName = data.getString("display_name");
                    String photoObject = data.getString("photo_object");
                    String photoUrl = data.getString("photo_url");
                    String colorHex = data.getString("color_hex");
                    String messageId = data.getString("message_id");
                    String fromUser = data.getString("from_user");
                    // A missing display name falls back to the username; the other favorite fields
                    // are passed on as received, possibly null.
                    if(TextUtils.isEmpty(displayName)) {
                        displayName = username;
                    }

                    String channelId = data.getString("channel_id");
                    if(!CordApplication.isTablet) {
                        // On phones a channel favorite loads the channel details and notifies with
                        // a null sender, while a direct favorite first sets the sender as the
                        // active tag.
                        if(!TextUtils.isEmpty(channelId)) {
                            this.channelDataController.loadChannelDetails(channelId);
                            this.favoritesDataController.handleIncomingMessage(true, displayName, photoObject, photoUrl, colorHex, messageId, null, channelId);
                        } else {
                            this.dialerPadApplicationController.setActiveTag(fromUser);
                            this.favoritesDataController.handleIncomingMessage(true, displayName, photoObject, photoUrl, colorHex, messageId, fromUser, null);
                        }
                    } else if(TextUtils.isEmpty(channelId)) {
                        this.favoritesDataController.handleIncomingMessage(true, displayName, photoObject, photoUrl, colorHex, messageId, fromUser, null);
                    }
                }
            } else if(type.equals("friend")) {
                // Gated by the same preference as "added"; both resolve the name the same way but
                // differ in the notify call and retry listener.
                if(this.notificationsController.shouldNotifyFriendJoined()) {
                    String username = data.getString("username");
                    String displayName = data.getString("display_name");
                    String photoObject = data.getString("photo_object");
                    String photoUrl = data.getString("photo_url");
                    String colorHex = data.getString("color_hex");
                    String id = data.getString("id");
                    String name = TextUtils.isEmpty(displayName)?username:displayName;
                    this.notificationsController.notifyBirthday(true, name, photoObject, photoUrl, colorHex, id, new TransportRetryListener(this));
                }
            } else if(type.equals("added")) {
                if(this.notificationsController.shouldNotifyFriendJoined()) {
                    String username = data.getString("username");
                    String displayName = data.getString("display_name");
                    String photoObject = data.getString("photo_object");
                    String photoUrl = data.getString("photo_url");
                    String colorHex = data.getString("color_hex");
                    String id = data.getString("id");
                    String name = TextUtils.isEmpty(displayName)?username:displayName;
                    this.notificationsController.notifyFriendJoined(true, name, photoObject, photoUrl, colorHex, id, new TransportRefreshListener(this));
                }
            } else if(type.equals("channel_silent")) {
                if(!CordApplication.isTablet) {
                    String channelId = data.getString("channel_id");
                    // Reloads only when the push names the current channel, compared by name; an
                    // empty id or no current channel does nothing.
                    if(!TextUtils.isEmpty(channelId) && this.channelDataController.getCurrentChannel() != null && channelId.equals(this.channelDataController.getCurrentChannel().getName())) {
                        this.channelDataController.reloadChannelData();
                    }
                }
            } else if(type.equals("channel_alert")) {
                if(!CordApplication.isTablet) {
                    String channelId = data.getString("channel_id");
                    // Membership of the channel id in the pending flags decides between removal
                    // and loading settings.
                    HashMap<String, Boolean> pendingFlags = this.channelDataController.getPendingFlags();
                    if(!CordApplication.isTablet) {
                        // The same listener on every "channel_alert" push, so it is added once;
                        // onDestroy removes it.
                        this.channelDataController.addListener(this.channelListener);
                        // Example: with channel "x" in the pending flags and current channel "x",
                        // settings load only if the loaded flags lack "x"; with current channel
                        // "y" or none, they load straight away.
                        if(!pendingFlags.containsKey(channelId)) {
                            // Channel is not tracked locally, so it is handed over for removal
                            Channel channel = new Channel();
                            // The removal request carries this fixed description string along with
                            // the channel id as its name.
                            channel.setDescription("i_should_not_be_subscribed");
                            channel.setName(channelId);
                            this.channelDataController.removeChannel(channel);
                        } else if(this.channelDataController.getCurrentChannel() != null && this.channelDataController.getCurrentChannel().getName().equals(channelId)) {
                            if(!this.channelDataController.getLoadedFlags().containsKey(channelId) && pendingFlags.containsKey(channelId)) {
                                this.channelDataController.setSearchQuery(channelId);
                                this.channelDataController.loadChannelSettings(channelId);
                            }
                        } else if(this.channelDataController.getCurrentChannel() != null && !this.channelDataController.getCurrentChannel().getName().equals(channelId)) {
                            if(pendingFlags.containsKey(channelId)) {
                                this.channelDataController.setSearchQuery(channelId);
                                this.channelDataController.loadChannelSettings(channelId);
                            }
                        } else if(this.channelDataController.getCurrentChannel() == null && pendingFlags.containsKey(channelId)) {
                            this.channelDataController.setSearchQuery(channelId);
                            this.channelDataController.loadChannelSettings(channelId);
                        }
                    }
                }
            } else if(type.equals("birthday")) {
                // Note the argument order here: id comes before colorHex, unlike the friend
                // branches, and ServiceActionTask also receives the id.
                if(this.notificationsController.shouldNotifyFriendBirthday()) {
                    String username = data.getString("username");
                    String displayName = data.getString("display_name");
                    String id = data.getString("id");
                    String photoObject = data.getString("photo_object");
                    String photoUrl = data.getString("photo_url");
                    String name = TextUtils.isEmpty(displayName)?username:displayName;
                    String colorHex = data.getString("color_hex");
                    this.notificationsController.notifyChannelImage(true, name, photoObject, photoUrl, id, colorHex, new ServiceActionTask(this, id));
                }
            } else if(type.equals("channel_invite")) {
                // The preference is checked before the tablet test, and on phones the channel
                // details load before the notification is raised.
                if(this.notificationsController.shouldNotifyChannelInvite()) {
                    String username = data.getString("username");
                    String name = data.getString("display_name");
                    String photoObject = data.getString("photo_object");
                    String photoUrl = data.getString("photo_url");
                    if(TextUtils.isEmpty(name)) {
                        name = username;
                    }

                    String channelId = data.getString("channel_id");
                    String channelName = data.getString("channel_name");
                    if(!CordApplication.isTablet) {
                        this.channelDataController.loadChannelDetails(channelId);
                        this.notificationsController.notifyFriendAdded(true, name, photoObject, photoUrl, channelName, channelId, new ServiceStopTask(this));
                    }
                }
            } else if(type.equals("channel_plays")) {
                // This type and the next three each map one channel id to a single ChannelManager
                // load call, with no preference check.
                if(!CordApplication.isTablet) {
                    String channelId = data.getString("channel_id");
                    this.channelDataController.loadChannelMembers(channelId);
                }
            } else if(type.equals("channel_popular_message")) {
                if(!CordApplication.isTablet) {
                    String channelId = data.getString("channel_id");
                    this.channelDataController.loadChannelMedia(channelId);
                }
            } else if(type.equals("channel_remind")) {
                if(!CordApplication.isTablet) {
                    String channelNames = data.getString("channel_names");
                    try {
                        // Malformed JSON is logged and no notification is raised; an empty array
                        // also raises none.
                        JSONArray names = new JSONArray(channelNames);
                        if(names != null && names.length() > 0) {
                            // Join all channel names into one comma separated line
                            String joinedNames = names.getString(0);
                            // For ["news","music"] the loop runs once, giving "news, music"; a
                            // one-element array skips the loop.
                            if(names.length() > 1) {
                                for(int index = 1; index < names.length(); ++index) {
                                    joinedNames = joinedNames + ", " + names.getString(index);
                                }
                            }

                            this.notificationsController.notifyNewMessagesInChannels(joinedNames, true, new ServiceUpdateTask(this));
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            } else if(type.equals("best_of")) {
                if(!CordApplication.isTablet) {
                    String channelId = data.getString("channel_id");
                    this.channelDataController.loadChannelFiles(channelId);
                }
            } else if(type.equals("submit_message") && !CordApplication.isTablet) {
                String channelId = data.getString("channel_id");
                this.channelDataController.loadChannelPinned(channelId);
            }
        }

    }

    final void noOp() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three listeners, channelListener included, whether or not a channel_alert
        // push ever added it.
        this.dialerDataController.removeListener(this.contactsListener);
        this.activityDataController.removeListener(this.activityListener);
        this.channelDataController.removeListener(this.channelListener);
        // The observer is null only if onCreate never reached its registration.
        if(this.contactsObserver != null) {
            getApplication().getContentResolver().unregisterContentObserver(this.contactsObserver);
        }
    }
}
