package welbebex.cord.ui.contacts;

class TokenImageErrorCallback implements com.a.a.w {

    final RecipientPickerView view;

    TokenImageErrorCallback(RecipientPickerView view) {
        this.view = view;
    }

    /**
     * Errors are ignored; the URL stays in avatarLoading, so that avatar is not requested again.
     */
    @Override
    public void a(com.a.a.ac e) {
    }
}
