/*
 * Turns channel and menu events into dialog launches and accent-color changes on the activity.
 * Each dialog is a fresh instance shown through the activity's fragment manager under its own tag,
 * with its inputs passed as Bundle arguments. A channel change recolors the accent from a color
 * parsed out of the channel id, and the contact-menu event only notifies uiState with false.
 */
package welbebex.cord.dialerPad;

import android.os.Bundle;

import welbebex.cord.channels.Channel;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.ui.dialogs.ContactPromptDialog;
import welbebex.cord.ui.dialogs.FlagMessageDialog;
import welbebex.cord.ui.dialogs.LocationPickerDialog;
import welbebex.cord.util2.BitmapUtils;

class DialogActions extends ChannelEventListener {

    final DialerPadActivity activity;

    @Override
    public void onChannelChanged(Channel channel) {
        activity.applyAccentColor(BitmapUtils.parseColor(channel.getId()));
    }

    DialogActions(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactMenuSelected() {
        // The plus and add-friends buttons bring up the contacts screen: add a contact or create a group,
        // the way the contact list's add button does (DialogNavigator.onMuteChanged gives it the user).
        activity.uiState.notifyMuteChanged(false);
    }

    @Override
    public void onPairChanged(String channelId, String messageId) {
        // Channel message flags
        FlagMessageDialog dialog = new FlagMessageDialog();
        Bundle args = new Bundle();
        // The dialog receives the channel and message ids under these two keys.
        args.putString("channel_id", channelId);
        args.putString("message_id", messageId);
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "FlagChannelMessageConfirmDialogFragment");
    }

    @Override
    public void onFinish() {
        LocationPickerDialog dialog = new LocationPickerDialog();
        Bundle args = new Bundle();
        // The current user's display name is passed under the "location" key; getCurrentUser()
        // must not be null here.
        args.putString("location",
                activity.currentUserController.getCurrentUser().getDisplayName());
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), "ChannelLocationChangeDialogFragment");
    }

    @Override
    public void onCancel() {
        new ContactPromptDialog().show(activity.getFragmentManager(),
                "SuggestChannelDialogFragment");
    }

}
