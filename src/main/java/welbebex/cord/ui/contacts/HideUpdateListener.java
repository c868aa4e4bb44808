/*
 * Applies each frame of the hide animation: the animated float becomes the invite button's
 * vertical translation, moving it toward minus its height.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;

class HideUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InviteFriendsView outer;

    HideUpdateListener(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float current = (Float) animation.getAnimatedValue();
        outer.inviteButton.setTranslationY(current);
    }
}
