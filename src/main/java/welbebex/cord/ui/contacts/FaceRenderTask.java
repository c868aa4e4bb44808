/*
 * Relays each color preview from the color controller to the group details view: it stores the
 * color that canCreateGroup checks, fires the optional color callback, then tints the header's
 * spacer band.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.ui.ColorPickerListener;

class FaceRenderTask extends ColorPickerListener {
    final GroupDetailsView groupDetailsView;

    FaceRenderTask(GroupDetailsView groupDetailsView) {
        this.groupDetailsView = groupDetailsView;
    }

    @Override
    public void onColorPreview(int color) {
        groupDetailsView.initialColor = color;
        if (groupDetailsView.colorPickedCallback != null) {
            groupDetailsView.colorPickedCallback.onInt(color);
        }
        if (groupDetailsView.headerView != null) {
            groupDetailsView.headerView.setHeaderColor(color);
        }
    }
}
