/*
 * Holds the profile, counters, flags and message lists of one user. The methods that touch the
 * entries and messages lists guard them with a private lock, while all other fields are read and
 * written with no synchronization. Two instances count as equal when their cord keys match, or
 * failing that their user keys. copy builds a new instance from a chosen subset of profile fields.
 */
package welbebex.cord.model;

import android.text.TextUtils;

import welbebex.cord.channels.Channel;
import welbebex.cord.messaging.SyncMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class UserData {

    private int sortOrder;
    private int score;
    private String userKey;
    private String cordKey;
    private String email;
    private String phone;
    private String avatarUrl;
    private String profileUrl;
    private boolean online;
    private int level;
    private int rank;
    private int friendCount;
    private int followerCount;
    private int postCount;
    private String firstName;
    private String lastName;
    private String nickname;
    private String displayName;
    private String bio;
    private String location;
    private String website;
    private String birthday;
    private boolean blocked;
    private boolean muted;
    private boolean pinned = false;
    private boolean starred = false;
    private boolean archived = false;
    private boolean deleted = false;
    private boolean hidden = false;
    private boolean active;
    /**
     * entries and messages start as empty lists, so their getters return null only if a caller
     * passes null to setEntries; messages has no setter at all.
     */
    private ArrayList<SyncMessage> entries = new ArrayList<>();
    private ArrayList<SyncMessage> messages = new ArrayList<>();
    private ArrayList<SyncMessage> history = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<UserData> friends = new ArrayList<>();
    private String username;
    private Date lastActive = null;
    private boolean verified;
    private int age;
    private int unreadCount;
    /**
     * Keys added by ignoreKey, which writes without the lock. addMessage removes the added
     * message's server id from this map under the lock.
     */
    private HashMap<String, Boolean> ignored = new HashMap<>();
    /**
     * Guards entries and messages; every method in this class that reads or changes those two
     * lists synchronizes on it.
     */
    private final Object lock = new Object();
    private boolean loaded = false;
    private Date firstSeen = null;
    private Date lastSeen = null;
    private long timestamp = 0L;
    private ArrayList<String> labels = new ArrayList<>();
    private Channel settings = null;
    private boolean dirty = false;

    /**
     * Builds a new instance from the listed fields only. Email, online, blocked, verified,
     * nickname, score, sort order, archived, deleted, loaded, dirty, settings, labels, friends and
     * the message lists keep their defaults. The tags list and the Date objects are the same
     * references as in the source, so changing them in place affects both objects. A null argument
     * throws NullPointerException at the first getter.
     */
    public static UserData copy(UserData userData) {
        UserData accountData = new UserData();
        accountData.setFirstName(userData.getFirstName());
        accountData.setLastName(userData.getLastName());
        accountData.setAvatarUrl(userData.getAvatarUrl());
        accountData.setProfileUrl(userData.getProfileUrl());
        accountData.setLevel(userData.getLevel());
        accountData.setUserKey(userData.getUserKey());
        accountData.setUsername(userData.getUsername());
        accountData.setPhone(userData.getPhone());
        accountData.setCordKey(userData.getCordKey());
        accountData.setBio(userData.getBio());
        accountData.setLocation(userData.getLocation());
        accountData.setWebsite(userData.getWebsite());
        accountData.setBirthday(userData.getBirthday());
        accountData.setFriendCount(userData.getFriendCount());
        accountData.setFollowerCount(userData.getFollowerCount());
        accountData.setPostCount(userData.getPostCount());
        accountData.setAge(userData.getAge());
        accountData.setUnreadCount(userData.getUnreadCount());
        accountData.setPinned(userData.isPinned());
        accountData.setStarred(userData.isStarred());
        accountData.setHidden(userData.isHidden());
        accountData.setTags(userData.getTags());
        accountData.setTimestamp(userData.getTimestamp());
        accountData.setFirstSeen(userData.getFirstSeen());
        accountData.setLastSeen(userData.getLastSeen());
        accountData.setDisplayName(userData.getDisplayName());
        accountData.setMuted(userData.isMuted());
        accountData.setRank(userData.getRank());
        accountData.setActive(userData.isActive());
        return accountData;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Falls back to the user key when the username is null or empty; for example, username "" with
     * key "k1" gives "k1".
     */
    public String getPreferredName() {
        return TextUtils.isEmpty(getUsername()) ? getUserKey() : getUsername();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCordKey() {
        return cordKey;
    }

    public void setCordKey(String cordKey) {
        this.cordKey = cordKey;
    }

    /**
     * Replaces the list reference under the lock without copying the list, so the caller still
     * shares the list it passed in.
     */
    public void setEntries(ArrayList<SyncMessage> entries) {
        synchronized (lock) {
            this.entries = entries;
        }
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * The lock covers only the read of the reference. The caller gets the live list, so any
     * iteration or change it makes happens outside the lock.
     */
    public ArrayList<SyncMessage> getEntries() {
        synchronized (lock) {
            return entries;
        }
    }

    /**
     * Like getEntries, this returns the live messages list, not a copy.
     */
    public ArrayList<SyncMessage> getMessages() {
        synchronized (lock) {
            return messages;
        }
    }

    /**
     * Removes the message from both lists under lock.
     */
    public void removeMessage(SyncMessage msg) {
        synchronized (lock) {
            messages.remove(msg);
            entries.remove(msg);
        }
    }

    public boolean isVerified() {
        return verified;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void ignoreKey(String key) {
        ignored.put(key, true);
    }

    /**
     * Adds the message under the lock, then removes its server id from the ignored keys, so a key
     * marked by ignoreKey stops being ignored once a message with that id arrives. A null message
     * is added to the list before getServerId throws.
     */
    public void addMessage(SyncMessage message) {
        synchronized (lock) {
            messages.add(message);
            ignored.remove(message.getServerId());
        }
    }

    /**
     * Membership uses ArrayList.contains, so SyncMessage's equals decides what counts as a match.
     */
    public boolean hasMessage(SyncMessage message) {
        synchronized (lock) {
            return messages.contains(message);
        }
    }

    /**
     * True when any of the three counters is non-zero; a user with all three at zero reports no
     * counts.
     */
    public boolean hasCounts() {
        return (friendCount != 0 || postCount != 0 || followerCount != 0);
    }

    /**
     * Counts messages whose attempt count is zero; for example, attempts 0, 2, 0 gives 2. Unlike
     * getFirstUnreadMessage, pinned messages are counted.
     */
    public int countUnreadMessages() {
        int total = 0;
        synchronized (lock) {
            for (SyncMessage msg : messages) {
                if (msg.getAttempts() == 0) {
                    total += 1;
                }
            }
            return total;
        }
    }

    /**
     * Compares cord keys when both sides have a non-empty one, else user keys when both sides have
     * one, else returns false. So an instance with neither key is not equal even to itself, and
     * one with only a cord key never equals one with only a user key. A null argument fails the
     * instanceof test and gives false.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserData)) {
            return false;
        }
        if (!TextUtils.isEmpty(cordKey) && !TextUtils.isEmpty(((UserData) other).getCordKey())) {
            return cordKey.equals(((UserData) other).getCordKey());
        }
        if (!TextUtils.isEmpty(userKey) && !TextUtils.isEmpty(((UserData) other).userKey)) {
            return userKey.equals(((UserData) other).userKey);
        }
        return false;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the later of lastSeen and firstSeen, the one that is set if only one is, and the
     * epoch (time 0) if neither is. For example, firstSeen at 10 ms and lastSeen at 5 ms gives
     * firstSeen; equal dates also give firstSeen, because after is false.
     */
    public Date getLatestDate() {
        if (lastSeen != null && firstSeen != null) {
            return (lastSeen.after(firstSeen)) ? lastSeen : firstSeen;
        }
        if (lastSeen != null) {
            return lastSeen;
        }
        return firstSeen != null ? firstSeen : new Date(0L);
    }

    /**
     * Returns the first message in list order that has zero attempts and is not pinned, or null
     * when none qualifies. The getMessages call inside the block re-enters the same lock, which
     * Java monitors allow.
     */
    public SyncMessage getFirstUnreadMessage() {
        synchronized (lock) {
            if (!this.getMessages().isEmpty()) {
                for (SyncMessage msg : messages) {
                    if (msg.getAttempts() == 0) {
                        if (msg.isPinned()) continue;
                        return msg;
                    }
                }
            }
        }
        return null;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<UserData> getFriends() {
        return friends;
    }

    public void setFriends(ArrayList<UserData> friends) {
        this.friends = friends;
    }

    public boolean isStarred() {
        return starred;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String toString() {
        // Uses the username when it is non-empty and the user key otherwise; a null key prints as
        // "userData-null".
        return !TextUtils.isEmpty(username) ? "userData-" + username : "userData-" + userKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Date getFirstSeen() {
        return firstSeen;
    }

    public void setFirstSeen(Date firstSeen) {
        this.firstSeen = firstSeen;
    }

    public Date getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public Channel getSettings() {
        return settings;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSettings(Channel settings) {
        this.settings = settings;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
