/*
 * Handles PageLoadListener callbacks for the dialer pad activity. onListReady bumps the current
 * channel's member count, may fetch contacts by number so MostRecentUsersListener can update the
 * recents, clears any sync state and logs an analytics event. onTextReady dismisses the progress
 * spinner, then either asks the recipient view to confirm an SMS to the phone recipients, passing
 * SmsFallbackAction the body and joined numbers, or shares the text through an ACTION_SEND intent.
 * Error callbacks dismiss the spinner or show a retry dialog.
 */
package welbebex.cord.dialerPad;

import android.content.Intent;
import android.os.Build;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.channels.Channel;
import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.ui.dialogs.MessageNotDeliveredDialog;
import welbebex.cord.ui.dialogs.ProgressSpinnerDialog;

import java.util.ArrayList;
import java.util.Iterator;

class DialerPadMessageListener extends PageLoadListener {

    final DialerPadActivity activity;
    
    DialerPadMessageListener(DialerPadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onListReady(ArrayList<String> recipients, SyncMessage message) {
        // Only a sending message with at least one recipient counts, and it adds exactly one
        // however many recipients there are, e.g. 3 members becomes 4.
        if (message.isSending() && !message.getRecipients().isEmpty()) {
            Channel current = activity.channelDataController.getCurrentChannel();
            // Both getCurrentChannel calls must yield the same channel; a null current channel
            // throws NullPointerException here.
            activity.channelDataController.getCurrentChannel().setMemberCount(current.getMemberCount() + 1);
        }
        //Only do these calls if it is requested. 
        if (activity.shouldRefresh) activity.contactsController.fetchContactsByNumbers(recipients, new MostRecentUsersListener(this));
        
        // Clears only when a sync state exists; a null state is left alone.
        if (activity.contactsController.getSyncState() != null) activity.contactsController.clearSyncState();
        
        // The category is Channels for a sending message and Messages otherwise; the action is
        // always Sent.
        CordApplication.trackEvent(message.isSending() ? "Channels" : "Messages", "Sent");
    }

    @Override
    public void onStart() {
        activity.contactsFragment.exitToMainScreen();
        activity.showToast(activity.getString(R.string.text_new_group_created));

        activity.contactsController.refreshContacts();
    }

    @Override
    public void onTextReady(String shareText) {
        ProgressSpinnerDialog progressDialog;
        // The tag must match the one the spinner was shown with; dismissAllowingStateLoss lets
        // this run even after the activity has saved its state.
        progressDialog = (ProgressSpinnerDialog) activity.getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        if (progressDialog != null) progressDialog.dismissAllowingStateLoss();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // Stays empty unless SMS recipients are joined below.
        String phoneNumbers = "";

        if ((activity.dialerPadFragment != null) 
                && (activity.dialerPadFragment.getRecipientSelectView() != null) 
                && (activity.dialerPadFragment.getRecipientSelectView().isShareEnabled())) {
            //Set up the vars used in the method.
            String delimiter = Build.MANUFACTURER.equalsIgnoreCase("samsung") ? "," : ";";
            // Cleared after the first number so the delimiter only goes between numbers; Samsung
            // devices get commas and others semicolons, e.g. "555,556" versus "555;556".
            boolean isFirst = true;
            
            // With phone recipients the text goes out as SMS after confirmation; without them it
            // falls back to the share intent.
            if (!activity.dialerPadFragment.getRecipientSelectView().getPhoneRecipients().isEmpty()) {
                // The share text is inserted into the send_as_sms_format resource string.
                String smsBody = String.format(activity.getResources().getString(R.string.send_as_sms_format), shareText);

                //Generate the phonenumber delimited list from the recipients.
                Iterator it = activity.dialerPadFragment.getRecipientSelectView().getPhoneRecipients().iterator();
                while (it.hasNext()) {
                    // Each recipient is cast to String, so a non-String entry throws
                    // ClassCastException.
                    String name = (String) it.next();
                    if (!isFirst) {
                        phoneNumbers += delimiter;
                    } else {
                        isFirst = false;
                    }
                    phoneNumbers += name;
                }

                // SmsFallbackAction captures the body and numbers now; the SMS is only sent once
                // confirmSms calls its onComplete.
                activity.dialerPadFragment.getRecipientSelectView().confirmSms(new SmsFallbackAction(this, smsBody, phoneNumbers));
            } else {
                //Launch intent
                activity.shareLinkMessage(shareText, shareIntent);
            }
        } else {
            //Launch intent
            activity.shareLinkMessage(shareText, shareIntent);
        }
    }

    @Override
    public void onLoadError(com.android.volley.VolleyError error) {
        ProgressSpinnerDialog progressDialog;
        progressDialog = (ProgressSpinnerDialog) activity.getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        // A load error only closes the spinner; nothing else is shown.
        if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
    }

    @Override
    public void onTitleReady(String title) {
        CordApplication.trackEvent("Messages", "Favorite");
    }         

    @Override
    public void onUrlReady(String url) {
        CordApplication.trackEvent("Messages", "Unfavorite");
    }

    @Override
    public void onPageFailed(com.android.volley.VolleyError error) {
        // Each page failure shows a new retry dialog under the same tag.
        MessageNotDeliveredDialog retryDialog = new MessageNotDeliveredDialog();
        retryDialog.show(activity.getFragmentManager(), "RetryConfirmDialogFragment");
    }
}
