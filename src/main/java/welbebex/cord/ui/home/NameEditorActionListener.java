/*
 * On any editor action, trims the typed name and stores it both in the field and in the settings
 * view's displayName. It then hides the keyboard and saves the fields, and returns true to mark
 * the action handled.
 */
package welbebex.cord.ui.home;

import android.view.KeyEvent;
import android.widget.TextView;

class NameEditorActionListener
implements TextView.OnEditorActionListener {
  final ProfileSettingsView owner;

  NameEditorActionListener(ProfileSettingsView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    owner.displayName = v.getText().toString().trim();
    v.setText(owner.displayName);
    owner.hideKeyboard(v);
    owner.saveFields();
    return true;
  }
}
