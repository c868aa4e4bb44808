/*
 * Per-frame update for the face view's fade animation. It works like the expand update, except
 * that the background scale is held at 0 on every frame.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class FadeFrameListener implements ValueAnimator.AnimatorUpdateListener
{
    final FaceView owner;


    FadeFrameListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationUpdate ( final ValueAnimator valueAnimator )
    {
        final float alpha = (float) valueAnimator.getAnimatedValue ();
        owner.setFaceScale ( alpha );
        // Photo scale rises from 0.6666667 at fraction 0 to 1 at fraction 1 and is never lowered
        // below the view's current photoScale.
        final float scale = 0.6666667f +
                ( 1.0f - 0.6666667f ) * (float) valueAnimator.getAnimatedFraction ();
        final float popupScale = Math.max ( scale, owner.photoScale );
        owner.setPhotoScale ( popupScale );
        owner.setIconScale ( alpha );
        owner.setBackgroundScale ( 0.0f );
        owner.invalidate ();
    }
}
