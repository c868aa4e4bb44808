/*
 * Per-frame update for the face view's expand animation. The animated value drives face and icon
 * scale. Photo scale grows linearly from two thirds to 1 and never drops below its current value.
 * Background scale falls from 1 to 0.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class ExpandFrameListener implements ValueAnimator.AnimatorUpdateListener
{
    final FaceView owner;


    ExpandFrameListener ( final FaceView view )
    {
        owner = view;
    }


    @Override
    public void onAnimationUpdate ( final ValueAnimator animation )
    {
        final float fraction = (float) animation.getAnimatedValue ();
        owner.setFaceScale ( fraction );
        // For example, at fraction 0.5 the scale is 0.8333, but a current photoScale of 0.9 is
        // kept by the max below.
        final float scale =
                0.6666667f + ( 1f - 0.6666667f ) * (float) animation.getAnimatedFraction ();
        final float currentScale = Math.max ( scale, owner.photoScale );
        owner.setPhotoScale ( currentScale );
        owner.setIconScale ( fraction );
        owner.setBackgroundScale ( 1f - 1.0f * (float) animation.getAnimatedFraction () );
        owner.invalidate ();
    }
}
