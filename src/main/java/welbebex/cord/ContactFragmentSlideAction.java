/*
 * Groups-upload observer that the fragment registers only while resumed; as soon as an upload
 * starts it calls exitToMainScreen on the fragment.
 */
package welbebex.cord;

import welbebex.cord.groups.UploadObserver;

class ContactFragmentSlideAction extends UploadObserver {
    final ContactManagementFragment fragment;

    ContactFragmentSlideAction(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted() {
        fragment.exitToMainScreen();
    }
}
