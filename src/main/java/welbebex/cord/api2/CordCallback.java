/*
 * Callback pair: one method receives an id with an email, the other a JSON array.
 */
package welbebex.cord.api2;

import org.json.JSONArray;

public interface CordCallback {
    public void onPairReceived(String id, String email);
    public void onArrayReceived(JSONArray array);
}
