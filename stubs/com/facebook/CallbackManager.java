// Stand-in for the Facebook SDK's CallbackManager, written for this project: logins answer their callbacks directly (LoginManager), so no activity result is ever pending here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** False: the stand-in's logins start no Facebook activity, so no result of theirs comes back. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
