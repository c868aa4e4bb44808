package welbebex.cord.selection;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failures are only passed on to listeners; the queues are left as they were.
 */
class SignedUrlErrorListener implements Response.ErrorListener {
    final SignedUrlCache owner;

    SignedUrlErrorListener (SignedUrlCache owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //This is called back if a signed url request fails for some reason
        //Dispatch error to any listeners
        owner.dispatchError (error);
    }
}
