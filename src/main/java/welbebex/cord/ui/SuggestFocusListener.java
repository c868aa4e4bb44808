/*
 * Swaps the hint of a ChannelSearchView's input field as focus moves. Gaining focus clears the
 * hint and reports focus gained. Losing focus with an empty field restores the suggest-a-channel
 * hint and reports focus lost. Any loss of focus, empty or not, refreshes the view's state.
 */
package welbebex.cord.ui;

import android.text.TextUtils;
import android.view.View;

import welbebex.cord.R;

class SuggestFocusListener implements View.OnFocusChangeListener {
    final ChannelSearchView owner;

    SuggestFocusListener( final ChannelSearchView owner ) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            owner.inputField.setHint("");
            owner.suggestCallback.onFocusGained();
        } else {
            if (TextUtils.isEmpty(owner.inputField.getText())) {
                owner.inputField
                        .setHint(owner.getResources().getString(R.string.label_suggest_a_channel));
                owner.suggestCallback.onFocusLost();
            }
            owner.updateState();
        }
    }
}
