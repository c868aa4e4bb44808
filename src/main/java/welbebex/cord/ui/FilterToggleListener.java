/*
 * Routes a tap on the scrim, back button or filter bar to expandFan, which toggles the fan.
 */
package welbebex.cord.ui;

import android.view.View;

class FilterToggleListener implements View.OnClickListener {
    final FilterFanView owner;

    FilterToggleListener(FilterFanView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.expandFan();
    }
}
