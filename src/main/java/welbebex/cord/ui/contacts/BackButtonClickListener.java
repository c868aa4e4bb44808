/*
 * Click handler for the back button whose onClick body is empty; setBackButtonOnClickListener on
 * InviteOptionsView can replace it.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final InviteOptionsView owner;

    BackButtonClickListener(InviteOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
