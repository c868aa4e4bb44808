package welbebex.cord.ui.contacts;

/**
 * Token avatar failures are ignored, so the coloured circle stays.
 */
class AvatarIgnoreErrorCallback implements com.a.a.w {
    final MembersInputView delegate;

    AvatarIgnoreErrorCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(com.a.a.ac error) {

    }
}
