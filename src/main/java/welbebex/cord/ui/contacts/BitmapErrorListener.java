package welbebex.cord.ui.contacts;

import com.a.a.ac;
import com.a.a.w;

/**
 * On a network error only the request reference is cleared; the circle and initial stay shown.
 */
class BitmapErrorListener implements w {
    final AvatarLoadCallback owner;

    BitmapErrorListener(AvatarLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(ac e) {
        owner.owner.faceRequest = null;
    }
}
