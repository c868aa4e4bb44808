package welbebex.cord.selection;

import com.a.a.ac;
import com.a.a.w;

/**
 * Failures are only passed on to listeners; the queues are left as they were.
 */
class SignedUrlErrorListener implements w {
    final SignedUrlCache owner;

    SignedUrlErrorListener (SignedUrlCache owner) {
        this.owner = owner;
    }

    @Override
    public void a(ac error) {
        //This is called back if a signed url request fails for some reason
        //Dispatch error to any listeners
        owner.dispatchError (error);
    }
}
