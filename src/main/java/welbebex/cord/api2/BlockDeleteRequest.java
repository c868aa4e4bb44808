/*
 * Sends a list of blocked ids as a JSON array in a POST to the block delete endpoint, with the
 * Cookie header and delivery hooks inherited from UserListRequest.
 */
package welbebex.cord.api2;

import com.android.volley.Response;

import welbebex.cord.config.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;

public class BlockDeleteRequest extends UserListRequest {

    ArrayList<Long> blockedIds;

    public BlockDeleteRequest(ArrayList<Long> blockedIds, Response.ErrorListener errorListener) {
        super(Method.POST, AppConfig.baseUrl + "/block/delete", errorListener);
        this.blockedIds = blockedIds;
    }

    @Override
    public byte[] getBody() {
        // A null or empty list yields a null body; otherwise ids [3, 7] become the bytes of
        // "[3,7]".
        if (blockedIds != null && !blockedIds.isEmpty()) {
            JSONArray jsonArray = new JSONArray(blockedIds);
            return jsonArray.toString().getBytes();
        }
        return null;
    }

}
