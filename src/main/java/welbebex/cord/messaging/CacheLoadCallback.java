/*
 * Receives a successful reload response from Volley, casts it to a list of UserData and hands that
 * list to a CacheLoadTask for background processing.
 */
package welbebex.cord.messaging;

import java.util.ArrayList;

import welbebex.cord.model.UserData;

class CacheLoadCallback implements com.android.volley.Response.Listener {
    final MessageManager owner;

    CacheLoadCallback(MessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object result) {
        ArrayList<UserData> messages = (ArrayList<UserData>)result;
        new CacheLoadTask(this).execute(messages);
    }
}
