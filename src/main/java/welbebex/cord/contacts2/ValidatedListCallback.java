package welbebex.cord.contacts2;

import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Only errors whose networkResponse.data is present are reported; every failure clears
 * syncStarted so another sync can begin.
 */
class ValidatedListCallback implements Response.ErrorListener {

    final ContactsManager manager;

    ValidatedListCallback(ContactsManager owner) {
        manager = owner;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if(error.networkResponse != null && error.networkResponse.data != null) {
            manager.notifyRequestError(error);
        }
        manager.syncStarted = false;
    }
}
