/*
 * Runs the step for the page now showing. Page 0 confirms members and moves to page 1. Page 1
 * builds the creation payload and moves to page 2. Page 2 finishes, either through finishCallback
 * or by starting the group creation from the stored upload.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.selection.UploadInfo;

class NextStepAction extends ResultListener {
    final GroupCreateView owner;

    NextStepAction(GroupCreateView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {

        int c = owner.pager.getCurrentItem();

        switch (c) {
            case 0: {

                // A null result, which the adapter returns off page 0, leaves the user on page 0.
                owner.selectedMembers = owner.pagerAdapter.getMembersToConfirm();

                if (owner.selectedMembers != null) {
                    ((MembersInputView) owner.pagerAdapter.getCurrentView()).hideKeyboard();
                    owner.pagerAdapter.setGroupMembers(owner.selectedMembers);
                    owner.goToPage(1);
                    owner.slideIn();
                }


                break;
            }

            case 1: {

                owner.dialerController.onPageResetRequested();

                GroupDetailsView dview = (GroupDetailsView) owner.pagerAdapter.getCurrentView();
                // The same payload goes to the adapter for page 2's preview and stays on the owner
                // for onPhotoSelected.
                owner.groupPayload = dview.getGroupCreationPayload();

                owner.pagerAdapter.setGroupCreationPayload(owner.groupPayload);

                owner.goToPage(2);
                break;
            }

            case 2: {

                // A callback set by setGroupPhoto takes priority over the upload path below.
                if (owner.finishCallback != null) {

                    owner.finishCallback.onComplete();

                } else {

                    // Nothing happens until a bitmap is stored and the controller reports ready.
                    // Then the button slides back, the upload location is copied into an
                    // UploadInfo, and onPhotoSelected sends the payload on.
                    if (owner.groupsController.getBitmap() != null && owner.groupsController.isReady()) {

                        owner.getNavBar().showPulse();
                        owner.slideIn();
                        owner.dialerController.onPageResetRequested();

                        owner.groupsController.notifyStopped();

                        UploadInfo info = new UploadInfo();
                        info.setBucket(owner.groupsController.getBucket());
                        info.setObject(owner.groupsController.getObjectKey());

                        owner.onPhotoSelected(info);
                    }
                }
                break;
            }
        }

    }
}
