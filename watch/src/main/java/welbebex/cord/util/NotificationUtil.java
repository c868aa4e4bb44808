/*
 * Builds a notification id string from a numeric type and sender and message ids.
 */
package welbebex.cord.util;

public class NotificationUtil {

    public static String getNotificationIdForType(int type, String fromUserId, String messageId) {
        String notificationId = null;
        switch (type) {

            // For example, type 10 with sender "u1" and message "m9" gives "message-from-u1-m9".
            case 10:
                notificationId = "message-from-" + fromUserId + "-" + messageId;
                break;

            case 11:
                notificationId = "favorite-from-" + fromUserId + "-" + messageId;
                break;

            case 12:
                // Leaves out messageId, so this id depends only on the sender; any type other than
                // 10, 11 or 12 returns null.
                notificationId = "friend-joined-" + fromUserId;
                break;

        }
        return notificationId;
    }

}
