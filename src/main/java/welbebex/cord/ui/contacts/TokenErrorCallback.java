package welbebex.cord.ui.contacts;

class TokenErrorCallback implements com.a.a.w {
    final InviteFriendsView outer;

    TokenErrorCallback(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void a(com.a.a.ac e) {

    }
}
