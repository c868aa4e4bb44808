package welbebex.cord.ui.contacts;

import android.view.View;

import java.util.ArrayList;

class SendClickListener2 implements View.OnClickListener {
    SendClickListener2(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onClick(View view) {
        // With no recipients, this clears the selection in send mode. Otherwise the preview
        // message goes to the picked contacts and numbers through the stored send callback, and
        // the sheet slides away.
        if(fragment.selectedIds.isEmpty() && fragment.phoneRecipients.isEmpty()) {
            if(fragment.sendMode) {
                fragment.deselectAll();
                fragment.hideKeyboard(fragment.recipientInput);
            }
        } else {
            ArrayList<String> recipients = new ArrayList<String>(fragment.selectedIds);
            recipients.addAll(fragment.phoneRecipients);
            if(fragment.sendCallback != null) {
                fragment.sendCallback.onStringListWithTime(recipients, fragment.getPreviewMessage().getNumericId());
            }
            fragment.slideOutDefault();
        }
    }
    final ContactPickerFragment fragment;
}
