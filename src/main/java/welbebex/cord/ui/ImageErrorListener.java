package welbebex.cord.ui;

/**
 * Errors are dropped, so the token keeps its placeholder circle.
 */
class ImageErrorListener implements com.a.a.w {
	final ContactSearchView outer;


	ImageErrorListener(ContactSearchView outer) {
			this.outer = outer;
	}

	@Override
	public void a(com.a.a.ac ev) {
		// a failed avatar load is ignored
	}
}
