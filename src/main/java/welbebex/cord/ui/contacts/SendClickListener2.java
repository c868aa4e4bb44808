package welbebex.cord.ui.contacts;

import android.view.View;

import java.util.ArrayList;

class SendClickListener2 implements View.OnClickListener {
    SendClickListener2(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        // With no recipients, this clears the selection in send mode. Otherwise the preview
        // message goes to the picked contacts through the stored send callback, or to the picked number by SMS, and
        // the sheet slides away.
        if(fragment.selectedIds.isEmpty() && fragment.phoneRecipients.isEmpty()) {
            if(fragment.sendMode) {
                fragment.deselectAll();
                fragment.hideKeyboard(fragment.recipientInput);
            }
        } else {
            ArrayList<String> recipients = new ArrayList<String>(fragment.selectedIds);
            if(!fragment.phoneRecipients.isEmpty()) {
                // Numbers not on Cord get the message's link by SMS (DialogNavigator.onTimeUpdated);
                // the sheet stays, as the SMS step reads its numbers when the link arrives.
                fragment.dialerPadController.notifyTimeUpdated(fragment.getPreviewMessage().getNumericId());
                return;
            }
            if(fragment.sendCallback != null) {
                fragment.sendCallback.onStringListWithTime(recipients, fragment.getPreviewMessage().getNumericId());
            }
            fragment.slideOutDefault();
        }
    }
    final ContactPickerFragment fragment;
}
