/*
 * Turns server timestamps into Dates and a stored birthday into display text. Both methods are
 * static and keep no state.
 */
package welbebex.cord.util2;

import android.text.TextUtils;

import welbebex.cord.model.UserData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers for server timestamps and the stored birthday.
 */
public class DateUtils {

    /**
     * Parses a UTC timestamp already passed through ApiParser.normalizeTimestamp, such as
     * "2015-06-01T12:00:01.500Z". Returns null for an empty or unparsable string.
     */
    public static Date parseDate(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return null;
        }
        // A new format per call, since SimpleDateFormat is not thread-safe and sorts call this
        // off the main thread.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The trailing Z is matched only as a literal, so without this zone the time would be read
        // in the device's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(timestamp);
        } catch (ParseException e) {
            // A failed parse is only printed. Callers get null, as they do for an empty string.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * month/day/year with no zero padding, as the birthday row shows it. The birthday is stored as
     * year in postCount, one-based month in followerCount and day in friendCount.
     */
    public static String formatBirthday(UserData user) {
        // Plain concatenation of the three counts gives, for example, 6/1/2015 for followerCount
        // 6, friendCount 1 and postCount 2015.
        return user.getFollowerCount() + "/" + user.getFriendCount() + "/" + user.getPostCount();
    }
}
