package welbebex.cord.ui.contacts;

/**
 * On failure the field's drawables are all cleared.
 */
class AvatarErrorCallback implements com.a.a.w {
    final MembersInputView delegate;

    AvatarErrorCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(com.a.a.ac error) {
        delegate.inputField.setCompoundDrawables(null, null, null, null);
    }
}
