package welbebex.cord;

import com.a.a.ac;

/**
 * Error handler for registration. Errors are ignored.
 */
class GcmErrorCallback implements com.a.a.w {

    /* Member Variables
     ******************************************************************************************/

    final GCMRegistrationIntentService service;

    GcmErrorCallback(GCMRegistrationIntentService service) {
        this.service = service;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    @Override
    public void a(@SuppressWarnings("unused") ac error) {

    }
}
