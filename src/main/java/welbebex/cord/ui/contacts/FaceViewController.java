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

        // The bucket is the avatar file name picked in loadRandomPhoto.
        groupDetailsView.groupsController.setObjectKey("cord-prod-photo-pulhkxtiaogv");
        groupDetailsView.groupsController.setBucket(bucket);
        groupDetailsView.groupsController.setBitmap(bitmap);

        // Shown last, which also updates the create arrow state.
        groupDetailsView.setGroupBitmap(bitmap);
    }
}
