/*
 * Click handler that finishes the date row's picker by calling its datePickerCallback's
 * onComplete. It does nothing when no callback is set.
 */
package welbebex.cord.ui.home;

import android.view.View;

class DateRowClickListener implements View.OnClickListener {
    final DateRowView dateRow;
    DateRowClickListener(DateRowView dateRow) {
        this.dateRow = dateRow;
    }
    @Override
    public void onClick(View v) {
        if (dateRow.datePickerCallback != null) dateRow.datePickerCallback.onComplete();
    }
}
