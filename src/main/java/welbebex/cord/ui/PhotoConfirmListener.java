package welbebex.cord.ui;

import android.view.View;

/**
 * Confirms the photo preview: the cropped photo is handed on.
 */
class PhotoConfirmListener implements View.OnClickListener {
    final ColorPickerView owner;

    PhotoConfirmListener(ColorPickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.confirm();
    }
}
