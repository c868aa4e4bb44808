/*
 * Volley success listener that casts the response to a JSONArray and passes it unchanged to the
 * ResultListener given at construction.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.callback2.ResultListener;

import org.json.JSONArray;

class ArrayResultCallback implements Response.Listener {

    final ContactsManager manager;
    final ResultListener callback;

    ArrayResultCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void onResponse(Object result) {
        // A response that is not an array fails here with ClassCastException, and the listener is
        // never called.
        JSONArray array = (JSONArray)result;

        callback.onJsonArray(array);
    }
}
