/*
 * Reacts to dialer pad events for the contact picker fragment, reading and changing its shared
 * state such as multiSelect, keypadVisible, navState, filterMode and the preview view. Page
 * changes are queued through runWhenReady, so the main page appears only when the fragment runs
 * the queued callback. Several handlers return early in single-select or while the keypad is
 * visible, so they act only on the multi-select sheet.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.messaging.SyncMessage;

class ContactPickerDialerListener extends DialerPadListener {
    ContactPickerDialerListener(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

        public void onRefresh() {
            // On tablets the main page is always requested; elsewhere only when the current page
            // type is 2.
            if(CordApplication.isTablet) {
                fragment.runWhenReady(new ShowMainCallback(this));
            } else if(fragment.mainScreen.getPageType() == 2) {
                fragment.runWhenReady(new ShowMainFallbackCallback(this));
            }
        }

        public void onSpeakerChanged(boolean show) {
            if(!show) {
                fragment.hideKeyboard(fragment.inputField);
                fragment.inputField.clearFocus();
                // The filter button comes back only when the keypad is not showing, the same rule
                // FocusChangeListener applies on focus loss.
                if(!fragment.keypadVisible) {
                    fragment.filterButton.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onSearchStarted() {
            if(!fragment.multiSelect || fragment.keypadVisible) return;

            if(!fragment.selectedIds.isEmpty() || !fragment.pendingIds.isEmpty()) {
                // The contact list expands only from the compact state, and only when at least one
                // recipient is selected or pending.
                if(fragment.navState == ContactPickerFragment.STATE_COMPACT) fragment.showContacts();
            }
        }

        @Override
        public void onPageSaved() {
            if(!fragment.multiSelect || fragment.keypadVisible) return;

            // A locked search policy leaves filter mode off.
            if(fragment.searchPolicy.isLocked()) return;

            fragment.filterMode = true;
            fragment.filterBar.setFilterMode(fragment.filterMode);
            fragment.filterBar.setVisibility(View.VISIBLE);

            if(fragment.navState == ContactPickerFragment.STATE_FULL) {
                fragment.hideContacts();
            }

        }

        public void onLevelChanged(int level, float percent) {
            if(fragment.multiSelect) return;
            switch (level) {
                case 1:
                    fragment.getNavBar().setPlusButtonAlpha(1);
                    break;
                case 2:
                    // The plus button fades over the first quarter of progress: percent 0.1 gives
                    // alpha 0.6, and 0.25 or more clamps to 0.
                    fragment.getNavBar().setPlusButtonAlpha(Math.max(0,1 - percent*4));
                    break;
            }
        }

        @Override
        public void onContactReloaded(SyncMessage msg) {
            if(fragment.isPreviewShowing()) {
                msg.setAttempts(1);
                fragment.previewView.showPreview(msg, false);
                fragment.previewView.setPreviewIcon(msg.getSequence());
                fragment.previewView.prepareForShow();
                fragment.previewView.startAnimation();
            }
        }
    final ContactPickerFragment fragment;
}
