package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

/**
 * Receives the loaded avatar and sets it up for upload before showing it.
 */
class FaceViewController implements com.android.volley.Response.Listener {
    final String bucket;
    final GroupDetailsView groupDetailsView;

    FaceViewController(GroupDetailsView groupDetailsView, String bucket) {
        this.groupDetailsView = groupDetailsView;
        this.bucket = bucket;
    }

    @Override
    public void onResponse(Object object) {

        Bitmap bitmap = (Bitmap) object;

        // The object key is the avatar file name picked in loadRandomPhoto, in the public bucket
        // it was loaded from.
        groupDetailsView.groupsController.setBucket("example-photo-public");
        groupDetailsView.groupsController.setObjectKey(bucket);
        groupDetailsView.groupsController.setBitmap(bitmap);

        // Shown last, which also updates the create arrow state.
        groupDetailsView.setGroupBitmap(bitmap);
    }
}
