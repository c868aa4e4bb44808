/*
 * Accepts any non-empty text in the email field: it hides the keyboard, passes the text to
 * notifyTextChanged and dismisses. Empty text shows a short "Not a valid email" toast and leaves
 * the dialog open.
 */
package welbebex.cord.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class EmailConfirmClickListener implements View.OnClickListener {
    final EmailEntryDialog dialog;

    EmailConfirmClickListener(EmailEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(!TextUtils.isEmpty(dialog.emailField.getText().toString())) {
            String email = dialog.emailField.getText().toString();
            dialog.hideKeyboard();
            dialog.dialerPadController.notifyTextChanged(email);
            dialog.dismiss();
        } else {
            Toast.makeText(dialog.getActivity().getApplicationContext(), "Not a valid email", Toast.LENGTH_SHORT).show();
        }
    }
}
