/*
 * Builds string tags for notification type codes 10 to 21 by joining a fixed prefix with the user
 * ID, an identifier or the current time.
 */
package welbebex.cord.util2;

public class IntentActions {

    // Builds a notification tag for the given notification type, or null for an unknown type.
    public static String buildTag(int type, String userID, String identifier){
        String tag = null;
        switch(type){
            // Type 10 with userID 7 and identifier a gives message-from-7-a; types 10 to 17 depend
            // only on their arguments, so equal inputs always give equal tags.
            case 10:
                tag = "message-from-" + userID + "-" + identifier;
                break;
            case 11:
                tag = "favorite-from-" + userID + "-" + identifier;
                break;
            case 12:
                tag = "friend-joined-" + userID;
                break;
            case 13:
                tag = "friends-birthday-" + userID;
                break;
            case 14:
                tag = "channel-invite-" + userID;
                break;
            case 15:
                tag = "new-channel-message-" + userID;
                break;
            case 16:
                tag = "channel-favs-" + userID;
                break;
            case 17:
                tag = "channel-play-count-" + userID;
                break;
            case 18:
                // Types 18 to 21 ignore userID and append the current time in milliseconds, so
                // calls made in different milliseconds give different tags.
                tag = "channel-remind-" + System.currentTimeMillis();
                break;
            case 19:
                tag = "friend-added-you-" + System.currentTimeMillis();
                break;
            case 20:
                tag = "channel-best-of-" + System.currentTimeMillis();
                break;
            case 21:
                tag = "channel-submit-message-" + System.currentTimeMillis();
                break;
        }
        return tag;

    }
}
