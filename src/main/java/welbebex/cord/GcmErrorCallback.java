/*
 * Volley error listener bound to a GCMRegistrationIntentService. onErrorResponse has an empty
 * body, so a failed request leads to no retry, no logging and no change to the service here.
 */
package welbebex.cord;

import com.android.volley.VolleyError;

class GcmErrorCallback implements com.android.volley.Response.ErrorListener {

    /* Member Variables
     ******************************************************************************************/

    final GCMRegistrationIntentService service;

    GcmErrorCallback(GCMRegistrationIntentService service) {
        this.service = service;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void onErrorResponse(@SuppressWarnings("unused") VolleyError error) {

    }
}
