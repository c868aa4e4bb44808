package welbebex.cord.ui.contacts;

/**
 * Failure handler for the avatar request; errors are dropped, so the face stays unset.
 */
class PageEventListener implements com.a.a.w {
    final GroupDetailsView groupDetailsView;

    PageEventListener(GroupDetailsView groupDetailsView) {
        this.groupDetailsView = groupDetailsView;
    }

    @Override
    public void a(com.a.a.ac error) {
    }
}
