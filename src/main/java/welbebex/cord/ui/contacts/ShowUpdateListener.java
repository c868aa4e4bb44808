/*
 * Applies each frame of the show animation: the animated float becomes the invite button's
 * vertical translation, moving it back toward 0.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class ShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InviteFriendsView outer;

    ShowUpdateListener(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float current = (Float) animation.getAnimatedValue();
        outer.inviteButton.setTranslationY(current);
    }
}
