/*
 * While the input has focus, hides the nav bar and shows the overlay, so onLayout sees navBottom 0
 * and moves the input up. Losing focus reverses both.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final RecipientPickerView view;

    SearchFocusListener(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.getNavBar().setVisibility(View.GONE);
            view.overlayView.setVisibility(View.VISIBLE);
        } else {
            view.getNavBar().setVisibility(View.VISIBLE);
            view.overlayView.setVisibility(View.GONE);
        }
    }
}
