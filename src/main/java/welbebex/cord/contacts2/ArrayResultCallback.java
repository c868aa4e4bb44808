package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.callback2.ResultListener;

import org.json.JSONArray;

/**
 * Passes a JSON array result straight to the listener.
 */
class ArrayResultCallback implements x {

    final ContactsManager manager;
    final ResultListener callback;

    ArrayResultCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void a(Object result) {
        JSONArray array = (JSONArray)result;

        // The listener must be non-null, or this throws.
        callback.onJsonArray(array);
    }
}
