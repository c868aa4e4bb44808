package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

/**
 * Handles taps on contact rows and keeps selectedContacts and deselectedOnCordContacts in step.
 */
class ContactSelectionListener extends ResultListener {

    final SyncContactsView view;

    ContactSelectionListener(SyncContactsView v) {
        view = v;
    }

    // Toggles a tapped contact; contacts already on Cord are tracked as deselected instead of selected.
    @Override
    public void onDetails(String id, String name, String email, String number, int fromcord){
        if (view.selectedContacts.contains(id)) {
            view.selectedContacts.remove(id);
            if (view.onCordContacts.indexOf(id) != -1) {
                view.deselectedOnCordContacts.add(id);
            }
            // Deselecting any contact turns keep-in-sync off, since not everything is selected any
            // more.
            if (view.syncSwitch.isChecked()) {
                view.syncSwitch.setChecked(false);
            }

        } else {
            // A tap on an on-Cord contact toggles its mark for removal; it is never selected.
            if (view.onCordContacts.contains(id)) {
                if (view.deselectedOnCordContacts.contains(id)) {
                    view.deselectedOnCordContacts.remove(id);
                } else {
                    view.deselectedOnCordContacts.add(id);
                }
            } else {
                view.selectedContacts.add(id);
                if (view.deselectedOnCordContacts.contains(id)) {
                    view.deselectedOnCordContacts.remove(id);
                }
            }
        }
    }
}
