/*
 * Holds what a new group needs: a details map and member keys. The constructor leaves timestamp at
 * 0 until a caller sets it.
 */
package welbebex.cord.ui.contacts;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupCreationPayload {
    public HashMap<String, String> details;
    public ArrayList<String> memberIds;
    public long timestamp;

    public GroupCreationPayload(HashMap<String, String> details, ArrayList<String> memberIds) {
        this.details = details;
        this.memberIds = memberIds;
    }
}
