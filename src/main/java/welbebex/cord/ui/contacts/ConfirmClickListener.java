/*
 * Confirms the picker by passing the group's key, and a list of the group's tags followed by every
 * selected contact key, to the callback given at construction.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import java.util.ArrayList;

import welbebex.cord.callback2.ResultListener;

class ConfirmClickListener implements View.OnClickListener {

    final RecipientPickerView view;
    final ResultListener callback;

    ConfirmClickListener(RecipientPickerView view, ResultListener callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // groupData is read without a null check, so setGroupUserData must be called before a
        // click.
        ArrayList<String> list = new ArrayList<String>(view.groupData.getTags());
        list.addAll(view.selectedContacts);
        callback.onStringAndList(view.groupData.getCordKey(), list);
    }
}
