/*
 * Keeps the picker's selected and deselected key lists in step with row clicks from the contact
 * adapter, and uses only the toSelect argument.
 */
package welbebex.cord.ui.dialogs;

import welbebex.cord.callback2.ResultListener;

class SelectionToggleCallback extends ResultListener {
    final ContactPickerView picker;

    SelectionToggleCallback(ContactPickerView c) {
        picker = c;
    }

    @Override
    public void onDetails(String toSelect, String contactId, String label, String excludeFromShare, int contactSize) {
        // Add/remove from selected numbers when the user selects or deselects rows in the list
        if (picker.selectedNames.contains(toSelect)) {
            picker.selectedNames.remove(toSelect);
            // A removed key is recorded as deselected only if eligibleNames contains it.
            if (picker.eligibleNames.indexOf(toSelect) != -1)
                picker.deselectedNames.add(toSelect);
        } else {
            // An unselected key that is in eligibleNames is added to deselected instead of being
            // selected, so it stays unselected.
            if (picker.eligibleNames.contains(toSelect)) {
                picker.deselectedNames.add(toSelect);

            } else {
                // Any other key becomes selected, and remove(Object) drops the first deselected
                // entry for it.
                picker.selectedNames.add(toSelect);
                if (picker.deselectedNames.contains(toSelect))
                    picker.deselectedNames.remove(toSelect);
            }
        }
    }
}
