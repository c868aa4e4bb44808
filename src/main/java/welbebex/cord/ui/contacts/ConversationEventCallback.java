package welbebex.cord.ui.contacts;

import java.util.ArrayList;

import com.android.volley.VolleyError;
import welbebex.cord.R;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.SyncItem;
import welbebex.cord.messaging.SyncMessage;

/**
 * Contact-list listener that routes list and sync events into the ContactDetailView. It stops or
 * resets the nav bar content, refreshes the thread and applies loaded details. It also forwards
 * incoming messages and closes the detail screen on flag or tag events.
 */
class ConversationEventCallback extends ContactListListener {
    final ContactDetailView threadView;

    ConversationEventCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onRefresh() {
        threadView.getNavBar().stopRefreshAnimation();
    }

    @Override
    public void onToggled(boolean flagValue) {
        // The toggle value is stored first, so the delayed run reads the latest value.
        threadView.flagValue = flagValue;
        // Removing any pending onStartRunnable before posting a new one means toggles within 1000
        // ms of each other collapse into a single run of the last value.
        threadView.removeCallbacks(threadView.onStartRunnable);
        threadView.postDelayed(threadView.onStartRunnable, 1000);
    }

    @Override
    public void onSelectionChanged(boolean isChecked, ArrayList<Integer> position) {
        threadView.getNavBar().resetContent();
    }

    @Override
    public void onClear() {
        threadView.getNavBar().resetContent();
    }

    @Override
    public void onLoading() {
        // Loading refreshes the inner thread view.
        threadView.threadView.refresh();
    }

    @Override
    public void onEventReceived(SyncItem item) {
        // Loaded details are applied through setContactDetailResponse.
        threadView.setContactDetailResponse(item);
    }

    /**
     * Failed requests change nothing here.
     */
    @Override
    public void onRequestFailed(VolleyError response) {

    }

    @Override
    public void onSyncChanged(SyncMessage message) {
        // Incoming sync messages are dropped while the keypad is visible.
        if (!threadView.dialerPadController.isKeypadVisible()) {
            threadView.onMessageReceived(message);
        }
    }

    @Override
    public void onFlagChanged(String id, boolean toggled) {
        // Flag and tag events close the detail screen only when it is on screen.
        if (threadView.isOnscreen()) {
            threadView.hideContactDetail();
        }
    }

    @Override
    public void onTagAdded(String key) {
        if (threadView.isOnscreen()) {
            threadView.hideContactDetail();
        }
    }

    @Override
    public void onBlocked(String note) {
        // The friend request has been sent: the button turns grey with the requested label and the
        // dialer pad shows the notice naming the user.
        threadView.bottomButton.setButtonColor(
                threadView.getResources().getColor(R.color.top_bar_text_grey));
        // Passing -1 as the second argument of setTextAndColor comes right after the explicit grey
        // set on the line above.
        threadView.bottomButton.setTextAndColor(
                threadView.getResources().getString(R.string.label_button_friend_requested), -1);
        threadView.dialerPadController.notifyMessage(note);
    }
}
