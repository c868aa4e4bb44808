/*
 * Holds the key names for message fields carried in map-style data; it has only string constants
 * and no behaviour. MessageController reads KEY_ID from a recipient's DataMap to address each new
 * message.
 */
package welbebex.cord.message;

public class MessageDataW {

    public static final String KEY_ID = "id";

    /**
     * Audio fields locate a message's recording, while the count and favourite keys below hold
     * per-message statistics.
     */
    public static final String KEY_AUDIO_URL = "audio_url";
    public static final String KEY_AUDIO_OBJECT = "audio_object";
    public static final String KEY_AUDIO_BUCKET = "audio_bucket";

    public static final String KEY_FAVORITED = "favorite";
    public static final String KEY_FAVORITE_COUNT = "fav_count";
    public static final String KEY_PLAY_COUNT = "play_count";
    public static final String KEY_FAVORITE_COLOR = "fav_color";

    public static final String KEY_DURATION = "duration";

    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_UPDATED_AT = "updated_at";

    public static final String KEY_FROM_USER = "from_user";
    public static final String KEY_TO_USER = "to_user";

    public static final String KEY_FROM_GROUP = "from_group";
    public static final String KEY_OUT_ID = "out_id";

    public static final String KEY_TO_USERNAMES = "to_usernames";
    public static final String KEY_TO_USERS = "to_users";

    public static final String KEY_FILEPATH = "filepath";

}
