/*
 * Callback base whose fire overloads all do nothing, so a caller overrides only the one matching
 * the value it receives.
 */
package welbebex.cord.callback;

import android.graphics.Bitmap;

public abstract class BasicCallbackW {

    public void fire() {

    }
    public void fire(String string) {

    }

    public void fire(int statusCode) {

    }

    public void fire(boolean result) {

    }

    public void fire(Bitmap profileBitmap) {

    }

    public void fire(byte[] profileImage) {

    }
}
