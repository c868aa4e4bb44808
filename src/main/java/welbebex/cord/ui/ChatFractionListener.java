/*
 * Per-frame update listener that copies the animator's current float value into the face view's
 * progress field and redraws the view.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ChatFractionListener implements ValueAnimator.AnimatorUpdateListener
{
    final FaceView owner;


    ChatFractionListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationUpdate ( final ValueAnimator valueAnimator )
    {
        owner.progress = (float) valueAnimator.getAnimatedValue ();
        owner.invalidate ();
    }
}
