/*
 * Holds one user's id, display name and photo bitmap; the constructor sets all three, and the
 * getters return them with no setters to change them later.
 */
package welbebex.cord.user;

import android.graphics.Bitmap;

public class UserDataW {

    /**
     * Key strings for user attributes; the color and photo URL keys have no matching field in this
     * class.
     */
    public static final String KEY_USER_ID = "id";
    public static final String KEY_USER_COLOR_HEX = "color_hex";
    public static final String KEY_USER_DISPLAY_NAME = "display_name";
    public static final String KEY_USER_PHOTO = "photo";
    public static final String KEY_USER_PHOTO_URL = "photo_url";

    private Bitmap bitmap;
    private String userDisplayName;
    private String userId;

    /**
     * Arguments come in the order id, display name, bitmap, and none is checked for null.
     */
    public UserDataW(String userId, String userDisplayName, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.userId = userId;
        this.userDisplayName = userDisplayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
