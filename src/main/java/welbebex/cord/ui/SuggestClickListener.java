/*
 * Sends each tap on the suggest button to the channel controller as a typing change.
 */
package welbebex.cord.ui;

import android.view.View;

class SuggestClickListener implements View.OnClickListener {
    final SwipeSuggestView owner;

    SuggestClickListener( final SwipeSuggestView owner ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.channelDataController.notifyTypingChanged();
    }
}
