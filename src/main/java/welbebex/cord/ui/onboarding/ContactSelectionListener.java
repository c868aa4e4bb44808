/*
 * Keeps the number lists of a ColorPreviewPage in step when contact details arrive, toggling a
 * number between selected and deselected based on whether it is already selected and whether it is
 * in availableNumbers.
 */
package welbebex.cord.ui.onboarding;

import welbebex.cord.callback2.ResultListener;

class ContactSelectionListener extends ResultListener {
    final ColorPreviewPage owner;

    ContactSelectionListener(ColorPreviewPage owner) {
        this.owner = owner;
    }

    @Override
    public void onDetails(String phoneNumber, String fullName, String lastName, String photoFile,
                          int colorId) {
        // A number that is selected is removed. It is moved to deselected only if it is also
        // available. ArrayList.remove drops just the first match and add does not check for
        // repeats.
        if (owner.selectedNumbers.contains(phoneNumber)) {
            owner.selectedNumbers.remove(phoneNumber);
            if (owner.availableNumbers.contains(phoneNumber)) {
                owner.deselectedNumbers.add(phoneNumber);
            }
        } else {
            // Not selected yet: an available number is recorded as deselected, any other is selected.
            if (owner.availableNumbers.contains(phoneNumber)) {
                owner.deselectedNumbers.add(phoneNumber);
            } else {
                // A new pick is added and cleared from deselected, so it is never in both lists
                // after this branch.
                owner.selectedNumbers.add(phoneNumber);
                if (owner.deselectedNumbers.contains(phoneNumber)) {
                    owner.deselectedNumbers.remove(phoneNumber);
                }
            }
        }
    }
}
