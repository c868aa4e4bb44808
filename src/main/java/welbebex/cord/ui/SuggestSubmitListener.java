/*
 * On a retry event, sends any non-empty text from the ChannelSearchView's input field to the
 * suggest callback. It then resets the field: focus-lost is reported, the state is refreshed, the
 * text is cleared, the hint is restored and focus is dropped. Empty text is not submitted, but the
 * reset still happens.
 */
package welbebex.cord.ui;

import android.text.TextUtils;

import welbebex.cord.R;
import welbebex.cord.channels.ChannelEventListener;

class SuggestSubmitListener extends ChannelEventListener {
    final ChannelSearchView owner;

    SuggestSubmitListener( final ChannelSearchView owner ) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        String text = owner.inputField.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            owner.suggestCallback.onSubmit(text);
        }
        owner.suggestCallback.onFocusLost();
        owner.updateState();
        owner.inputField.setText("");
        owner.inputField.setHint(owner.getResources().getString(R.string.label_suggest_a_channel));
        owner.inputField.clearFocus();
    }
}
