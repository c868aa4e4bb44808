package welbebex.cord.contacts2;

class GroupUpdateErrorHandler implements com.a.a.w {
	final GroupUpdateSuccessHandler parent;

	GroupUpdateErrorHandler(GroupUpdateSuccessHandler parent) {
		this.parent = parent;
	}

	@Override
	public void a(com.a.a.ac error) {}
}
