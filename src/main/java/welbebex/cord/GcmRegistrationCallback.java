/*
 * Volley success listener bound to a GCMRegistrationIntentService. It takes the raw response as an
 * Object and casts a non-null one to JSONObject, so a response of any other type throws
 * ClassCastException here.
 */
package welbebex.cord;

import org.json.JSONObject;

class GcmRegistrationCallback implements com.android.volley.Response.Listener {

    /* Member Variables
     ******************************************************************************************/

    final GCMRegistrationIntentService service;

    /* Constructors
     ******************************************************************************************/

    GcmRegistrationCallback(GCMRegistrationIntentService service) {
        this.service = service;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onResponse(Object response) {
        if (response != null) {
            JSONObject r = (JSONObject) response;
        }
    }
}
