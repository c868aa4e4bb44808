/*
 * Holds one notification: a numeric type code plus the users, channel, message, date and text it
 * concerns, set and read through plain accessors. typeForName turns a type name into its code by
 * looking it up in the shared static TYPE_CODES table, and gives -1 when the name is absent.
 */
package welbebex.cord.model;

import android.text.TextUtils;

import welbebex.cord.channels.Channel;
import welbebex.cord.messaging.SyncMessage;

import java.util.Date;
import java.util.HashMap;

public class Notification2 {

    /**
     * Name-to-code table, filled once when the class loads. The codes are not contiguous: no name
     * maps to 7, and "custom" maps to 99.
     */
    public final static HashMap<String, Integer> TYPE_CODES = new HashMap<>();
    static {
        TYPE_CODES.put("friended", 0);
        TYPE_CODES.put("favorited_out_msg", 1);
        TYPE_CODES.put("favorited_in_msg", 2);
        TYPE_CODES.put("favorited_chan_msg", 3);
        TYPE_CODES.put("chan_invite", 4);
        TYPE_CODES.put("joined_cord", 5);
        TYPE_CODES.put("added_to_group", 6);
        TYPE_CODES.put("friend_request", 8);
        TYPE_CODES.put("custom", 99);
    }

    private int type;
    private UserData user;
    private UserData recipient;
    private Channel cord;
    private SyncMessage message;
    private Date date;
    private String subject;
    private String text;
    private String detail;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public Channel getCord() {
        return cord;
    }

    public void setCord(Channel cord) {
        this.cord = cord;
    }

    public SyncMessage getMessage() {
        return message;
    }

    public void setMessage(SyncMessage message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public UserData getRecipient() {
        return recipient;
    }

    public void setRecipient(UserData recipient) {
        this.recipient = recipient;
    }

    /**
     * Returns -1 for a null, empty or unlisted name such as "nope", and the listed code otherwise,
     * so "friend_request" gives 8. Checking containsKey first keeps get from returning null, which
     * intValue would throw on.
     */
    public static int typeForName(String name) {
        if (TextUtils.isEmpty(name) || !TYPE_CODES.containsKey(name)) {
            return -1;
        }
        return TYPE_CODES.get(name).intValue();
    }
}
