/*
 * Volley error callback that pulls a numeric Code field out of the JSON error body, stores the raw
 * error on the controller, and reports the code through notifyColorSet.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the error code from the response body and passes it on.
 */
class ErrorCodeListener implements Response.ErrorListener {
    final CurrentUserController owner;

    ErrorCodeListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // extract the response code
        int statusCode = 0;
        if (error != null && error.networkResponse != null) {
            String errorText = new String(error.networkResponse.data);
            try {
                JSONObject resultJson = new JSONObject(errorText);
                if (resultJson.has("Code")) {
                    statusCode = resultJson.getInt("Code");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        owner.usernameError = error;
        owner.notifyColorSet(statusCode);
    }
}
