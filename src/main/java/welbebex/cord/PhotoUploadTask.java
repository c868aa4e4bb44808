/*
 * Completion callback for setting the group photo. It shows the nav bar pulse and requests a page
 * reset. It then clears the groups controller's photo before uploading the JPEG bytes captured at
 * construction, which are null if the read-back failed.
 */
package welbebex.cord;

import welbebex.cord.callback2.ResultListener;

class PhotoUploadTask extends ResultListener {


    final PhotoCaptureCallback parent;

    final byte[] jpegBytes;

    PhotoUploadTask(PhotoCaptureCallback p, byte[] jpeg)
    {
        this.parent = p;

        this.jpegBytes = jpeg;
    }

    @Override
    public void onComplete() {

        this.parent.owner.groupCreationView.getNavBar().showPulse();

        this.parent.owner.dialerPadApplicationController.onPageResetRequested();

        this.parent.owner.groupsController.clearPhoto();

        this.parent.owner.groupsController.uploadPhoto(jpegBytes);

    }



}
