/*
 * Callback for a picked color. It stores the color as hex, applies it to the header face and nav
 * bar, and records updatedAt on the contacts controller. It then restarts the one-second
 * onFinishRunnable delay.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.util2.BitmapUtils;

class ThreadColorCallback extends ResultListener {

    final ContactDetailView threadView;

    ThreadColorCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onIntAndTime(int color, long updatedAt) {
        threadView.colorHex = BitmapUtils.colorToHex(color);
        threadView.headerFaceView.setUserColorExplicit(color);
        threadView.setNavbarColor(color);
        threadView.contactsController.timestamp = updatedAt;
        // Removing before posting keeps only one run pending, so rapid picks keep pushing it back
        // by 1000 ms.
        threadView.removeCallbacks(threadView.onFinishRunnable);
        threadView.postDelayed(threadView.onFinishRunnable, 1000);
    }
}
