package welbebex.cord.ui.contacts;

class ErrorCallback implements com.a.a.w {
    ErrorCallback(ContactPickerFragment f) {
        this.fragment = f;
    }

    /**
     * Errors are ignored; the token keeps its current photo.
     */
    public void a(com.a.a.ac event) {
    }

    final ContactPickerFragment fragment;
}
