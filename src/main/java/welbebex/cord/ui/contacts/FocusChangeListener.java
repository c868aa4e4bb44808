/*
 * Swaps the picker's chrome on input focus: with focus the keypad view shows and the nav bar
 * hides, without focus the reverse, and in multi-select the preview and filter button follow the
 * nav bar. The main screen is told the new focus state in both cases.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    FocusChangeListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            fragment.keypadView.setVisibility(View.VISIBLE);
            fragment.getNavBar().setVisibility(View.GONE);
            fragment.invalidate();
            if (fragment.multiSelect) {
                fragment.previewView.setVisibility(View.GONE);
                fragment.filterButton.setVisibility(View.GONE);
            }
        } else {
            fragment.keypadView.setVisibility(View.GONE);
            fragment.getNavBar().setVisibility(View.VISIBLE);
            fragment.invalidate();
            if(fragment.multiSelect) {
                fragment.previewView.setVisibility(View.VISIBLE);
                // The filter button returns only if the keypad is not marked visible.
                if(!fragment.keypadVisible) {
                    fragment.filterButton.setVisibility(View.VISIBLE);
                }
            }
        }

        fragment.mainScreen.setInputFocused(hasFocus);
    }
    final ContactPickerFragment fragment;
}
