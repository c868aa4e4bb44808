/*
 * Converts server JSON into the app's model objects: UserData, SyncMessage, Channel, Notification2
 * and UploadInfo lists. parseUser, parseMessage, parseIncomingMessage and parseChannel parse
 * single objects. The list and conversation methods walk arrays, call those parsers on each
 * element, and link each message to a UserData through its thread and entry lists. Every server
 * timestamp goes through normalizeTimestamp before the one shared UTC dateFormat parses it, and
 * every method that touches dateFormat is synchronized on the class. Absent keys are skipped, so
 * results can be partly filled. Most methods catch JSONException, print it and return what was
 * built so far, while parseFriendship and parseActivities return null instead.
 */
package welbebex.cord.api;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import welbebex.cord.CordApplication;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.channels.Channel;
import welbebex.cord.channels.ChannelLoadResult;
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.util2.BitmapUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiParser {
	
	/**
	 * Format string for the recipient line built from to_usernames; it must take one string
	 * argument. parseMessage and parseIncomingMessage set it to "To %s" when it is null or empty,
	 * and it is shared across threads without locking.
	 */
	public static String toFormat;
	
	/**
	 * Key names looked up in the outer JSON wrappers. These fields are not final, so reassigning
	 * one changes which key every later parse reads.
	 */
	public static String userKey = "user";
	public static String groupKey = "group";
	public static String fromKey = "from";
	public static String messageKey = "message";
	
	/**
	 * Shared by all parse calls; SimpleDateFormat holds mutable state, so the methods that use it
	 * are synchronized (the request queue parses on several threads).
	 */
	private static final SimpleDateFormat dateFormat;
	
	/**
	 * Every member is static, so an instance carries no state.
	 */
	public ApiParser() {

	}
	
	static {
		// The pattern needs exactly three fraction digits and a literal Z, which is why raw server
		// strings are first passed through normalizeTimestamp.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// The Z in the pattern is quoted, so it matches only as a literal character and carries no
		// zone information; setting UTC here is what makes the parsed instants UTC.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
		
	/**
	 * Copies each present key into a new UserData through the key-to-setter pairing written here,
	 * used as it stands; for example, "photo_bucket" goes to setLastName. Absent keys leave that
	 * field untouched. A JSONException stops at the failing key and returns the user with only the
	 * earlier fields set. The method is synchronized because it reads dateFormat, and the
	 * recursive call for member_users re-enters the same class lock, which Java allows.
	 */
	public static synchronized UserData parseUser(JSONObject userData) {
		final UserData user = new UserData();

        try {
            if (userData.has("inbox_count"))
                user.setScore(userData.getInt("inbox_count"));
            if (userData.has("photo_bucket"))
                user.setLastName(userData.getString("photo_bucket"));
            if (userData.has("photo_object"))
                user.setFirstName(userData.getString("photo_object"));
            if (userData.has("username"))
                user.setUserKey(userData.getString("username"));
            if (userData.has("photo_url"))
                user.setAvatarUrl(userData.getString("photo_url"));
            // The same color_hex text is stored raw through setProfileUrl and converted by
            // BitmapUtils.parseColor into setLevel.
            if (userData.has("color_hex")) {
                String inverse = userData.getString("color_hex");
                user.setProfileUrl(inverse);
                user.setLevel(BitmapUtils.parseColor(inverse));
            }
            if (userData.has("display_name"))
                user.setUsername(userData.getString("display_name"));
            if (userData.has("welbebex.co.sharedprefs.KEY_SESSION_COOKIE"))
                user.setEmail(userData.getString("welbebex.co.sharedprefs.KEY_SESSION_COOKIE"));
            // The id is stored both as text and as a number. Long.parseLong needs a decimal
            // string, and a NumberFormatException from it is not one of the JSONExceptions handled
            // below.
            if (userData.has("id")) {
                user.setCordKey(userData.getString("id"));
                user.setTimestamp(Long.parseLong(userData.getString("id")));

            }
            if (userData.has("email"))
                user.setBio(userData.getString("email"));
            if (userData.has("play_quietly"))
                user.setOnline(userData.getBoolean("play_quietly"));
            if (userData.has("phone"))
                user.setPhone(userData.getString("phone"));
            if (userData.has("private"))
                user.setBlocked(userData.getBoolean("private"));
            // The normalized string is stored with setLocation and then parsed back from
            // getLocation. A ParseException leaves only lastSeen unset, and parsing continues with
            // the next key.
            if (userData.has("last_received")) {
                String terminated = normalizeTimestamp(userData.getString("last_received"));
                user.setLocation(terminated);
                try {
                    user.setLastSeen(dateFormat.parse(user.getLocation()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (userData.has("fb_user_id"))
                user.setBirthday(userData.getString("fb_user_id"));
            // Follows the same pattern as last_received: the normalized text goes to setWebsite
            // and its parsed date goes to setFirstSeen.
            if (userData.has("last_sent")) {
                String terminated = normalizeTimestamp(userData.getString("last_sent"));
                user.setWebsite(terminated);
                try {
                    user.setFirstSeen(dateFormat.parse(user.getWebsite()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (userData.has("tooltips"))
                user.setVerified(userData.getBoolean("tooltips"));
            if (userData.has("birth_date"))
                user.setFriendCount(userData.getInt("birth_date"));
            if (userData.has("birth_month"))
                user.setFollowerCount(userData.getInt("birth_month"));
            if (userData.has("birth_year"))
                user.setPostCount(userData.getInt("birth_year"));
            if (userData.has("birthday"))
                user.setNickname(userData.getString("birthday"));
            if (userData.has("muted"))
                user.setStarred(userData.getBoolean("muted"));
            if (userData.has("watch_pin"))
                user.setHidden(userData.getBoolean("watch_pin"));
            if (userData.has("from_count"))
                user.setUnreadCount(userData.getInt("from_count"));
            if (userData.has("to_count"))
                user.setAge(userData.getInt("to_count"));
            if (userData.has("fb_sync"))
                user.setArchived(userData.getBoolean("fb_sync"));
            if (userData.has("location"))
                user.setDisplayName(userData.getString("location"));
            // channels is a nested object. Its last_viewed object is parsed as a Channel and
            // passed to setSettings, and its updated array becomes the label list, kept in array
            // order.
            if (userData.has("channels")) {
                JSONObject settings = userData.getJSONObject("channels");
                if (settings.has("last_viewed"))
                    user.setSettings(parseChannel(settings.getJSONObject("last_viewed")));
                if (settings.has("updated")) {
                    JSONArray labels = settings.getJSONArray("updated");
                    ArrayList<String> tags = new ArrayList<>();
                    for (int ii = 0; ii < labels.length(); ii++)
                        tags.add(labels.getString(ii));
                    user.setLabels(tags);
                }
            }
            if (userData.has("google_sync"))
                user.setDeleted(userData.getBoolean("google_sync"));
            // The presence of members marks the UserData as pinned. parseConversation uses
            // isPinned to choose between one-to-one handling and looking up senders in the friends
            // list.
            if (userData.has("members")) {
                JSONArray users = userData.getJSONArray("members");
                ArrayList<String> memberList = new ArrayList<>();
                for (int jj = 0; jj < users.length(); jj++)
                    memberList.add(users.getString(jj));
                user.setTags(memberList);
                user.setPinned(true);
            }
            // Each member object is parsed by this same method, so friends holds full UserData
            // objects; parseConversation later searches this list.
            if (userData.has("member_users")) {
                JSONArray memberObjects = userData.getJSONArray("member_users");
                ArrayList<UserData> memberiList = new ArrayList<>();
                for (int kk = 0; kk < memberObjects.length(); kk++)
                    memberiList.add(parseUser(memberObjects.getJSONObject(kk)));
                user.setFriends(memberiList);
            }
            if (userData.has("cord_score"))
                user.setSortOrder(userData.getInt("cord_score"));
            // muted is set explicitly to false when all_played is absent, whereas every other
            // absent flag is left untouched.
            if (userData.has("all_played"))
                user.setMuted(userData.getBoolean("all_played"));
            else
                user.setMuted(false);

            if (userData.has("favorited_count"))
                user.setRank(userData.getInt("favorited_count"));
			if (userData.has("friendship_requested"))
				user.setActive(userData.getBoolean("friendship_requested"));
		}
		catch (JSONException e) {
			Log.e("ApiParser", "User parse error...");
			e.printStackTrace();
			// Returns the partly filled user rather than null, so callers always receive an
			// object.
			return user;
		}

		return user;
	}
	
	/**
	 * Builds a SyncItem for one conversation. Its contact is the parsed user wrapper, and its
	 * channel holds the parsed messages plus a UserData reference per message. When the user key
	 * is missing or JSON null, no messages are read, contact is null and both lists are empty. A
	 * JSONException clears contact but keeps whatever messages were already collected.
	 */
	public static SyncItem parseConversation(JSONObject data) {		
		// Fetched up front because a message with no sender id is attributed to the current user.
		final CurrentUserController currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
		ArrayList<UserData> refList = new ArrayList<UserData>();
		ArrayList<SyncMessage> msgList = new ArrayList<SyncMessage>();
	
        UserData user = null;
		try {
			if (data.has(userKey) && !data.isNull(userKey)) {
				user = parseUser(data.getJSONObject(userKey));
			}
			if (user != null) {
				if (data.has("messages")) {
					JSONArray conversations = data.getJSONArray("messages");
					for (int i = 0; i < conversations.length(); i++) {
						SyncMessage message = parseMessage(conversations.getJSONObject(i));

	                    UserData userRef = null;
						// In a one-to-one conversation (not pinned), a message whose preview is
						// empty is treated as sent by the current user, and any other message as
						// sent by the conversation user. For example, a preview of "" takes a copy
						// of getCurrentUser(), while a preview of "42" takes a copy of user.
						if (!user.isPinned()) {
	                        if (TextUtils.isEmpty(message.getPreview()))
	                            message.setThread(UserData.copy(currentUserController.getCurrentUser()));
	                        else
	                            message.setThread(UserData.copy(user));

							// A second copy is made, the message is added to that copy's entries,
							// and the message then points back to the copy, so each message gets
							// its own thread object.
							userRef = UserData.copy(message.getThread());
							userRef.getEntries().add(message);
							message.setThread(userRef);
						} else {
	                        // look up the sending member among the group's members
	                        UserData query = new UserData();
	                        // The query carries only the cord key, so whether indexOf finds the
	                        // member depends on how UserData.equals treats such a query. An
	                        // unmatched sender leaves userRef null and the thread unchanged.
	                        query.setCordKey(message.getPreview());

	                        int threadIndex = user.getFriends().indexOf(query);
	                        if (threadIndex != -1) {
	                            userRef = UserData.copy(user.getFriends().get(threadIndex));
	                            userRef.getEntries().add(message);
	                            message.setThread(userRef);
	                        }
						}

						// One-to-one conversations keep every message, while groups keep only
						// messages whose thread is found in the friends list via contains. The
						// refList check below also requires userRef to be set, so an unmatched
						// group sender adds no reference.
						if (message != null && (!user.isPinned() || user.getFriends().contains(message.getThread())))
							msgList.add(message);

						if (userRef != null && (!user.isPinned() || user.getFriends().contains(message.getThread())))
							refList.add(userRef);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			user = null;
		}

		final ChannelLoadResult result = new ChannelLoadResult();
		result.channels = msgList;
		result.channelRefs = refList;
				
		final SyncItem item = new SyncItem();
		item.channel = result;
		item.contact = user;
		
		return item;
	}
	
	/**
	 * Parses a list of conversation wrappers. A wrapper with a user key yields a user whose
	 * entries come from parseMessage. A wrapper with a group key yields a group whose entries come
	 * from parseIncomingMessage. A wrapper with neither key is skipped. A JSONException ends the
	 * loop and returns the entries added so far.
	 */
	public static ArrayList<UserData> parseUsers(JSONArray usersArray) {
		ArrayList<UserData> list = new ArrayList<UserData>();
		try {
			for (int i = 0; i < usersArray.length(); i++) {
				JSONObject userObject = (JSONObject) usersArray.get(i);
				// user is checked before group, so a wrapper that carries both keys is parsed as a
				// user.
				if (userObject.has(userKey)) {
					final UserData user = parseUser(userObject.getJSONObject(userKey));
					if (userObject.has("messages") && !userObject.isNull("messages")) {
						JSONArray messagesArray = userObject.getJSONArray("messages");
						ArrayList<SyncMessage> msgList = new ArrayList<SyncMessage>();
						for (int v = 0; v < messagesArray.length(); v++) {
							JSONObject messageObject = (JSONObject) messagesArray.get(v);
                            SyncMessage message = parseMessage(messageObject);
							msgList.add(message);
						}
						user.setEntries(msgList);
					}
					list.add(user);
				} else if (userObject.has(groupKey)) {
					final UserData group = parseUser(userObject.getJSONObject(groupKey));

					if (userObject.has("messages") && !userObject.isNull("messages")) {
						JSONArray messagesArray = userObject.getJSONArray("messages");
						ArrayList<SyncMessage> msgList = new ArrayList<SyncMessage>();
						boolean hasUnread = false;
						for (int v = 0; v < messagesArray.length(); v++) {
							JSONObject messageObject = (JSONObject) messagesArray.get(v);
							// Group messages go through parseIncomingMessage, which also reads
							// from_group and turns the full from object into the message's thread.
							SyncMessage message = parseIncomingMessage(messageObject);
							msgList.add(message);
							
							hasUnread |= (message.getAttempts() == 0 ? true : false);
						}
						group.setEntries(msgList);
					}
					list.add(group);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Each array element is a wrapper with an optional group object and a message object. Elements
	 * whose message is missing or JSON null are skipped, even when a group is present. The owner
	 * of a message is the wrapper's group, otherwise the message's from user, otherwise a copy of
	 * the passed user. A new owner UserData is created for each element, so two messages from the
	 * same sender get separate objects. On JSONException the messages parsed so far are returned.
	 */
	public static ChannelLoadResult parseMessages(JSONArray messagesArray, UserData user) {
		ArrayList<SyncMessage> msgList = new ArrayList<SyncMessage>();
		try {
			for (int i = 0; i < messagesArray.length(); i++) {
				JSONObject object = (JSONObject) messagesArray.get(i);

                UserData groupUser = null;
				if (object.has(groupKey)) 
					groupUser = parseUser(object.getJSONObject(groupKey));
				
				SyncMessage message = null;
				if (object.has(messageKey) && !object.isNull(messageKey)) {
					JSONObject messageObject = object.getJSONObject(messageKey);
					message = parseIncomingMessage(messageObject);
					msgList.add(message);

                    if (groupUser == null) {
                        if (messageObject.has(fromKey))
                            groupUser = parseUser(messageObject.getJSONObject(fromKey));
                        else
                            groupUser = UserData.copy(user);
                    }
					// The message goes into both the entries and the messages lists of its owner,
					// and the owner is set as its thread.
					groupUser.getEntries().add(message);
					groupUser.getMessages().add(message);
					message.setThread(groupUser);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ChannelLoadResult result = new ChannelLoadResult();
		result.channels = msgList;
		return result;
	}
	
	/**
	 * Sorts attachments into two caller-supplied lists. Items with audio_url become type 0 and go
	 * to streamList, and items with photo_url become type 1 and go to photoList. audio_url is
	 * checked first, so an item with both keys counts as audio. An item with neither key falls
	 * into streamList with no type or put URL set. The try sits inside the loop, so a
	 * JSONException drops only that one item.
	 */
	public static void parseAttachments(JSONArray attachmentArray, ArrayList<UploadInfo> photoList, ArrayList<UploadInfo> streamList) {
		for (int i = 0; i < attachmentArray.length(); i++) {
			try {
				JSONObject object = (JSONObject) attachmentArray.get(i);
				UploadInfo attachment = new UploadInfo();
                int type = 0;
                if (object.has("audio_url")) {
                    attachment.setType(0);
                    attachment.setPutUrl(object.getString("audio_url"));
                    type = 0;
                } else if (object.has("photo_url")) {
                    attachment.setType(1);
                    attachment.setPutUrl(object.getString("photo_url"));
                    type = 1;
                }
				if (object.has("object"))
					attachment.setObject(object.getString("object"));
				if (object.has("bucket"))
					attachment.setBucket(object.getString("bucket"));
				if (object.has("content_type"))
					attachment.setContentType(object.getString("content_type"));
				if (type == 1)
					photoList.add(attachment);
				else
					streamList.add(attachment);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

    // normalize timestamp from server to match what Android's SimpleDateFormat expects
    public static String normalizeTimestamp(String terminatedTimeStamp) {
        // strip off the trailing 'Z'
        terminatedTimeStamp = terminatedTimeStamp.substring(0, terminatedTimeStamp.length() - 1);

        // find out how much precision is in the seconds digits
        final int millisStart = terminatedTimeStamp.indexOf('.');
        // The input must end in exactly one character to drop, normally Z, and an empty string
        // makes substring throw. For example, ":30.5Z" becomes ":30.500Z", ":30.123456Z" becomes
        // ":30.123Z", and ":30Z" with no dot becomes ":30.000Z", each matching the three-digit
        // pattern of dateFormat.
        if (millisStart != -1){
            final int precision = terminatedTimeStamp.length() - (millisStart + 1);

            // pad or truncate to three digits for millisecond resolution and append 'Z' again
            if (precision < 3) {
                // For precision 1 the loop adds two zeros; a trailing dot gives precision 0, so
                // three zeros are added.
                String padding = "";
                for (int i = 0; i < (3-precision); i++)
                    padding += "0";

                terminatedTimeStamp = terminatedTimeStamp.concat(padding + "Z");
            } else {
                // Extra digits are cut off, not rounded: precision 6 gives a stripCount of 3, so
                // ".123456" keeps ".123", and precision 3 strips nothing.
                final int stripCount = precision - 3;
                terminatedTimeStamp = terminatedTimeStamp.substring(0, terminatedTimeStamp.length() - stripCount);
                terminatedTimeStamp = terminatedTimeStamp.concat("Z");
            }
        } else
            terminatedTimeStamp = terminatedTimeStamp.concat(".000Z");

        return terminatedTimeStamp;
    }
	
	/**
	 * Maps one message object onto a new SyncMessage key by key, leaving absent keys unset. A
	 * JSONException stops at the failing key and returns whatever was set before it. created_at is
	 * stored both as normalized text through setFolder and as a Date, whereas updated_at is kept
	 * only as normalized text through setChannel.
	 */
	public static synchronized SyncMessage parseMessage(JSONObject messageObject) {
		SyncMessage message = new SyncMessage();
		try {
            if (messageObject.has("audio_url"))
                message.setKey(messageObject.getString("audio_url"));

            if (messageObject.has("duration"))
                message.setPlaybackSeconds(Float.parseFloat(messageObject.getString("duration")));

            if (messageObject.has("created_at")) {
                String timestampWithZ = normalizeTimestamp(messageObject.getString("created_at"));
                message.setFolder(timestampWithZ);
                try {
                    message.setTimestamp(dateFormat.parse(message.getFolder()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (messageObject.has("favorite"))
                message.setRead(messageObject.getBoolean("favorite"));

            if (messageObject.has("from_user"))
                message.setPreview(messageObject.getString("from_user"));

			// This runs after from_user, so when both keys are present the id inside the from
			// object overwrites the preview.
			if (messageObject.has("from"))
				message.setPreview(messageObject.getJSONObject("from").getString("id"));

            if (messageObject.has("id"))
                message.setServerId(messageObject.getString("id"));

			if (messageObject.has("out_id"))
				message.setTitle(messageObject.getString("out_id"));

            if (messageObject.has("play_count"))
                message.setAttempts(messageObject.getInt("play_count"));

            if (messageObject.has("read"))
                message.setPinned(messageObject.getBoolean("read"));

            if (messageObject.has("audio_bucket"))
                message.setMediaType(messageObject.getString("audio_bucket"));

            if (messageObject.has("audio_object"))
                message.setCaption(messageObject.getString("audio_object"));

            if (messageObject.has("to_user"))
                message.setCachePath(messageObject.getString("to_user"));

            if (messageObject.has("channel_id"))
                message.setTag(messageObject.getString("channel_id"));

            if (messageObject.has("updated_at")) {
                String timestampWithZ = normalizeTimestamp(messageObject.getString("updated_at"));
                message.setChannel(timestampWithZ);
            }
            if (messageObject.has("fav_color"))
                message.setFileName(messageObject.getString("fav_color"));

            if (messageObject.has("fav_count"))
                message.setState(messageObject.getInt("fav_count"));

            if (messageObject.has("guid"))
                message.setClientId(messageObject.getString("guid"));

            if (messageObject.has("color_hex"))
                message.setPriority(messageObject.getInt("color_hex"));

            // Builds the recipient line from the first name plus a count of the rest. For example,
            // ["a","b","c"] gives "a, +2", and with the default format the line reads "To a, +2".
            // An empty array gives "To ".
            if (messageObject.has("to_usernames")) {
                JSONArray toNames = messageObject.getJSONArray("to_usernames");
                String to = "";
                if (toNames.length() > 0) {
                    to = toNames.getString(0);
                    if (toNames.length() > 1)
                        to = to + ", +" + Integer.toString(toNames.length() - 1);
                }

                // The default is stored back into the shared toFormat, so a later setToFormat call
                // still takes effect.
                if (TextUtils.isEmpty(toFormat))
                    toFormat = "To %s";

                message.setVisibility(String.format(toFormat, to));
            }

            if (messageObject.has("channel_name"))
                message.setShareLink(messageObject.getString("channel_name"));
		} catch (JSONException e) {
			Log.e("ApiParser", "Message parse error...");
			e.printStackTrace();
		}
		return message;
	}
	
	/**
	 * Uses the same mapping as parseMessage, with two differences. from_group is read into
	 * setMimeType. The from object is parsed as a full UserData and set as the thread; it is not
	 * reduced to its id, so the preview comes only from from_user.
	 */
	public static synchronized SyncMessage parseIncomingMessage(JSONObject messageObject) {
		SyncMessage message = new SyncMessage();
		try {

            if (messageObject.has("audio_url"))
                message.setKey(messageObject.getString("audio_url"));

            if (messageObject.has("duration"))
                message.setPlaybackSeconds(Float.parseFloat(messageObject.getString("duration")));

            if (messageObject.has("created_at")) {
                String timestampWithZ = normalizeTimestamp(messageObject.getString("created_at"));
                message.setFolder(timestampWithZ);
                try {
                    message.setTimestamp(dateFormat.parse(message.getFolder()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (messageObject.has("favorite"))
                message.setRead(messageObject.getBoolean("favorite"));

            if (messageObject.has("from_user"))
                message.setPreview(messageObject.getString("from_user"));

            if (messageObject.has("from_group"))
                message.setMimeType(messageObject.getString("from_group"));

            if (messageObject.has("channel_id"))
                message.setTag(messageObject.getString("channel_id"));

            if (messageObject.has("id"))
                message.setServerId(messageObject.getString("id"));

			if (messageObject.has("out_id"))
				message.setTitle(messageObject.getString("out_id"));

            if (messageObject.has("play_count"))
                message.setAttempts(messageObject.getInt("play_count"));

            if (messageObject.has("to_user"))
                message.setCachePath(messageObject.getString("to_user"));

            if (messageObject.has("updated_at")) {
                String timestampWithZ = normalizeTimestamp(messageObject.getString("updated_at"));
                message.setChannel(timestampWithZ);
            }
            if (messageObject.has("fav_color"))
                message.setFileName(messageObject.getString("fav_color"));

            if (messageObject.has("fav_count"))
                message.setState(messageObject.getInt("fav_count"));

            if (messageObject.has("read"))
                message.setPinned(messageObject.getBoolean("read"));

            if (messageObject.has("audio_bucket"))
                message.setMediaType(messageObject.getString("audio_bucket"));

            if (messageObject.has("audio_object"))
                message.setCaption(messageObject.getString("audio_object"));

            if (messageObject.has("guid"))
                message.setClientId(messageObject.getString("guid"));

            if (messageObject.has("color_hex"))
                message.setPriority(messageObject.getInt("color_hex"));

            if (messageObject.has("from"))
                message.setThread(parseUser(messageObject.getJSONObject("from")));

            if (messageObject.has("to_usernames")) {
                JSONArray toNames = messageObject.getJSONArray("to_usernames");
                String to = "";
                if (toNames.length() > 0) {
                    to = toNames.getString(0);
                    if (toNames.length() > 1)
                        to = to + ", +" + Integer.toString(toNames.length() - 1);
                }

                 if (TextUtils.isEmpty(toFormat))
                     toFormat = "To %s";

                 message.setVisibility(String.format(toFormat, to));
            }

            if (messageObject.has("channel_name"))
                message.setShareLink(messageObject.getString("channel_name"));
		} catch (JSONException e) {
			Log.e("ApiParser", "Message parse error...");
			e.printStackTrace();
		}
		return message;
	}
	
    /**
     * Returns the link string, or null when the key is absent, holds JSON null, or cannot be read.
     */
    public static String parseLink(JSONObject object) {
        if (object.has("link") && !object.isNull("link")) {
            try {
                return object.getString("link");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
	/**
	 * Expects a wrapper holding a user object and a created_at timestamp. If either is missing, or
	 * the date cannot be parsed, the method returns null rather than a partial notification. The
	 * type is set to 8 for every friendship.
	 */
	public static synchronized Notification2 parseFriendship(JSONObject friendObject2) {
		Notification2 notify = new Notification2();
		try {
			JSONObject friendObject = friendObject2.getJSONObject("user");

            UserData userData = parseUser(friendObject);

            String timestamp = friendObject2.getString("created_at");
            String terminated = normalizeTimestamp(timestamp);
            notify.setDate(dateFormat.parse(terminated));
            notify.setType(8);
            notify.setUser(userData);
		} catch (JSONException e) {
			e.printStackTrace();
			notify = null;
		} catch (ParseException e) {
            e.printStackTrace();
            notify = null;
        }
		
		return notify;
	}
	
	/**
	 * Each activity must carry kind, created_at, target_id, id and object_id. If any element lacks
	 * one of these keys or has an unparseable date, the whole call returns null and discards the
	 * activities already parsed. id, object_id and target_id are stored as text, subject and
	 * detail.
	 */
	public static synchronized ArrayList<Notification2> parseActivities(JSONArray activitiesArray) {
		try {
			ArrayList<Notification2> notificationList = new ArrayList<Notification2>();
			for (int i = 0; i < activitiesArray.length(); i++) {
				JSONObject object = activitiesArray.getJSONObject(i);
				Notification2 notify = new Notification2();
				
                String kind = object.getString("kind");
				
                String dateString = object.getString("created_at");
				String targetId = object.getString("target_id");
				
                String terminated = normalizeTimestamp(dateString);
                Date stamp = dateFormat.parse(terminated);

                String id = object.getString("id");

                String objectId = object.getString("object_id");

                notify.setText(id);
                notify.setSubject(objectId);
                notify.setDetail(targetId);
                notify.setDate(stamp);

                // activities of an unknown kind are skipped
                int type = Notification2.typeForName(kind);
                if (type != -1) {
                    notify.setType(type);

                    if (object.has("channel")) {
                        JSONObject cord = object.getJSONObject("channel");
                        notify.setCord(parseChannel(cord));
                    }

                    if (object.has("from_user"))
                        notify.setUser(parseUser(object.getJSONObject("from_user")));

                    if (object.has("from_group"))
                        notify.setRecipient(parseUser(object.getJSONObject("from_group")));

                    if (object.has("out_msg"))
                        notify.setMessage(parseIncomingMessage(object.getJSONObject("out_msg")));

                    // This is read after out_msg, so an activity carrying both keys ends up with
                    // the chan_msg message.
                    if (object.has("chan_msg"))
                        notify.setMessage(parseIncomingMessage(object.getJSONObject("chan_msg")));

                    notificationList.add(notify);
                }
			}
			return notificationList;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
            e.printStackTrace();
        }
		return null;
	}
	
	/**
	 * Parses a channel's messages, overwrites each message's tag with cordKey, and adds the
	 * message to its thread through both getEntries() and addMessage(). The thread is the user
	 * that parseIncomingMessage built from the message's from object. A JSONException stops the
	 * loop and returns the messages collected so far.
	 */
	public static ChannelLoadResult parseChannelMessages(JSONArray messagesObject, String cordKey) {
        final ArrayList<SyncMessage> messageList = new ArrayList<SyncMessage>();
		try {
			for (int i = 0; i < messagesObject.length(); i++) {
				JSONObject object = messagesObject.getJSONObject(i);
				SyncMessage message = parseIncomingMessage(object);
				message.setTag(cordKey);
                message.getThread().getEntries().add(message);
                message.getThread().addMessage(message);
				messageList.add(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ChannelLoadResult result = new ChannelLoadResult();
		result.channels = messageList;
		return result;
	}

	/**
	 * Builds a flat row list in this order: a header row, the current channels, an end-of-section
	 * divider, a second header, the archived channels, then an emoji row and a footer. The marker
	 * rows are Channel objects carrying only a name, flags and sometimes a color. On JSONException
	 * the list built so far is returned.
	 */
	public static ArrayList<Channel> buildChannelList(JSONObject data) {
		final ArrayList<Channel> channels = new ArrayList<Channel>();
		try {
            Channel headerPadding = new Channel();
            headerPadding.setName("DailyChannelHeader");
            headerPadding.setFlags(4);
            headerPadding.setColor(Color.WHITE);
            channels.add(headerPadding);
			// Current channels get flags 7, a white color and the selected flag. The archived
			// channels below get only the selected flag, keeping Channel's default flags and
			// color.
			if (data.has("current")) {
				JSONArray currentCords = data.getJSONArray("current");
				for (int ii = 0; ii < currentCords.length(); ii++) {
					final Channel channel = parseChannel(currentCords.getJSONObject(ii));
                    channel.setFlags(7);
                    channel.setColor(Color.WHITE);
                    channel.setSelected(true);
                    channels.add(channel);
				}
			}
            Channel divider = new Channel();
            divider.setName("EndOfSection");
            divider.setFlags(3);
            divider.setColor(Color.WHITE);
            channels.add(divider);
            Channel followingSection = new Channel();
            followingSection.setName("MyChannelsHeader");
            followingSection.setFlags(1);
            channels.add(followingSection);
			if (data.has("archive")) {
				JSONObject objects = data.getJSONObject("archive");
				// The archive is an object whose channels sit in its items array. A missing items
				// key throws and ends the list before the emoji and footer rows.
				JSONArray archiveCords = objects.getJSONArray("items");
				for (int ii = 0; ii < archiveCords.length(); ii++) {
					final Channel channel = parseChannel(archiveCords.getJSONObject(ii));
                    channel.setSelected(true);
                    channels.add(channel);
				}
			}
            Channel jankHeader = new Channel();
            jankHeader.setName("emoji");
            jankHeader.setFlags(6);
            channels.add(jankHeader);
            Channel footer = new Channel();
            footer.setName("Footer");
            footer.setFlags(5);
            channels.add(footer);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return channels;
	}
	
	/**
	 * Copies channel keys onto a new Channel through the pairing written here; for example, id
	 * goes to setName and color_hex goes to setId. Each of the three dates is normalized and
	 * parsed on its own, and a ParseException leaves only that date unset. A JSONException ends
	 * parsing and returns the channel with the fields set before it.
	 */
	public static synchronized Channel parseChannel(JSONObject channelObject) {
		final Channel channel = new Channel();
		try {
			if (channelObject.has("id"))
				channel.setName(channelObject.getString("id"));
			if (channelObject.has("color_hex"))
				channel.setId(channelObject.getString("color_hex"));
			if (channelObject.has("updated_at")) {
                String updated = normalizeTimestamp(channelObject.getString("updated_at"));
                try {
                    channel.setUpdatedDate(dateFormat.parse(updated));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
			if (channelObject.has("location"))
				channel.setImageUrl(channelObject.getString("location"));
			if (channelObject.has("last_viewed")) {
                String created = normalizeTimestamp(channelObject.getString("last_viewed"));
				try {
					channel.setCreatedDate(dateFormat.parse(created));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if (channelObject.has("pattern"))
				channel.setStatus(channelObject.getInt("pattern"));
			if (channelObject.has("name"))
				channel.setDescription(channelObject.getString("name"));
			if (channelObject.has("user_count"))
				channel.setUnreadCount(channelObject.getInt("user_count"));
			if (channelObject.has("to_count"))
				channel.setMemberCount(channelObject.getInt("to_count"));
			if (channelObject.has("scheduled_at")) {
                String lastActive = normalizeTimestamp(channelObject.getString("scheduled_at"));
				try {
					channel.setLastActiveDate(dateFormat.parse(lastActive));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channel;
	}

    /**
     * Replaces the shared recipient format used by both message parsers. A null or empty value
     * makes the next parse restore "To %s".
     */
    public static void setToFormat(String format) {
        toFormat = format;
    }
}
