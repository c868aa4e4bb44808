/*
 * Holds a photo's file name and bytes until the operation it is attached to completes, then has
 * the current user controller upload them.
 */
package welbebex.cord.onboarding;

import welbebex.cord.callback2.ResultListener;

class PhotoUploadListener extends ResultListener {

    final String fileName;
    final byte[] data;
    final OnboardingFragment fragment;

    PhotoUploadListener(OnboardingFragment fragment, String fileName,
                        byte[] data) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.data = data;
    }

    @Override
    public void onComplete() {
        // When the fragment has no controller, the upload is dropped without any callback.
        if(fragment.currentUserController != null) {
            fragment.currentUserController.uploadPhotoBytes(fileName, data);
        }
    }
}
