/*
 * Reacts to each edit of the username entry. Two or more characters reveal the OK button and
 * enable the skip-button action; fewer hide the button and disable that action. Leading and
 * trailing whitespace is then trimmed away.
 */
package welbebex.cord.ui.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Text watcher for monitoring feedback about a username entry
 */
class UsernameTextWatcher implements TextWatcher {
    final UsernameEntryView owner;

    UsernameTextWatcher(UsernameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The length is counted before trimming, but the trim below runs this method again: " a"
        // first shows the button, then becomes "a" and hides it.
        if (text.length() >= 2) {
            owner.submitButton.setVisibility(View.VISIBLE);
            owner.subtitleText.setVisibility(View.INVISIBLE);

            // Enable the forward action
            owner.onboardingStateController.notifySkipButtonChanged(true, new UsernameNextListener(this));
        } else {
            owner.submitButton.setVisibility(View.GONE);
            owner.subtitleText.setVisibility(View.VISIBLE);

            // Disable the forward action
            owner.onboardingStateController.notifySkipButtonChanged(false, null);
        }
        String trimmed = text.trim();
        if (!trimmed.equals(s.toString())) {
            // setText runs this watcher again with the trimmed text, which has nothing left to
            // trim, so it goes only one level deep; the cursor is then moved to the end.
            owner.usernameEntry.setText(trimmed);
            owner.usernameEntry.setSelection(owner.usernameEntry.getText().length());
        }
    }
}
