/*
 * A list row that enlarges and brightens its circle image and name when centered in a
 * WearableListView, and shrinks and fades them elsewhere. The two center callbacks set end values
 * directly. setCircleScale and setCircleAlpha map an input of 0 to 1 onto an output of 0.5 to 1.0.
 * The constructor also builds two animators, both using the shared list duration, that drive the
 * same setters from their animation fraction: rising for the center one, falling for the other.
 * Child views are found in onFinishInflate, so the callbacks need a layout inflated with circle
 * and name children.
 */
package welbebex.cord.listView;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import welbebex.cord.R;
import welbebex.cord.constants.SharedConstantsW;

public class WearableListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private ImageView mCircle;
    private TextView mName;

    private ValueAnimator centerPositionAnimator;
    private ValueAnimator nonCenterPositionAnimator;

    /**
     * Text opacity for rows away from the center.
     */
    private final float mFadedTextAlpha = .5f;
    /**
     * Lower bound of the circle's scale range; it is also the input passed for off-center rows.
     */
    private final float scaleOffset = .5f;
    private final float alphaOffset = .5f;


    public WearableListItemLayout(Context context) {
        this(context, null);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initializeAnimators();
    }

    /**
     * The listeners read only the animated fraction, not the ofFloat values, so each listener does
     * its own direction mapping.
     */
    private void initializeAnimators() {

        final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

        //Creating centerPositionAnimator
        centerPositionAnimator = ValueAnimator.ofFloat(0F, 1F);
        centerPositionAnimator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation){
                    // The fraction rises from 0 to 1, taking scale and alpha from 0.5 up to 1.0.
                    float valueFraction = animation.getAnimatedFraction();
                    setCircleScale(valueFraction);
                    setCircleAlpha(valueFraction);
                }
            }
        );

        centerPositionAnimator.setInterpolator(interpolator);
        centerPositionAnimator.setDuration(SharedConstantsW.LIST_VIEW_DURATION);

        //Creating nonCenterPositionAnimator
        nonCenterPositionAnimator = ValueAnimator.ofFloat(1F, 0F);
        nonCenterPositionAnimator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener(){
                @Override
                public void onAnimationUpdate(ValueAnimator animation){
                    // Inverting the fraction makes this run from 1 to 0, so the circle goes from
                    // 1.0 down to 0.5.
                    float valueFraction = 1-animation.getAnimatedFraction();
                    setCircleScale(valueFraction);
                    setCircleAlpha(valueFraction);
                }
            }
        );

        nonCenterPositionAnimator.setInterpolator(interpolator);
        nonCenterPositionAnimator.setDuration(SharedConstantsW.LIST_VIEW_DURATION);

    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up here rather than in the constructor, because the children exist only after
        // inflation.
        mCircle = (ImageView) findViewById(R.id.circle);
        mName = (TextView) findViewById(R.id.name);

    }

    @Override
    public void onCenterPosition(boolean animate) {
        // Full opacity and size for the centered row; an input of 1 maps to 1.0 in both setters.
        mName.setAlpha(1f);
        setCircleScale(1f);

        setCircleAlpha(1F);
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        mName.setAlpha(mFadedTextAlpha);
        // scaleOffset is passed as the input, so the circle ends at 0.5 + 0.5 * 0.5 = 0.75 scale,
        // not 0.5; alpha likewise ends at 0.75.
        setCircleScale(scaleOffset);

        setCircleAlpha(alphaOffset);
    }


    private void setCircleScale(float scale){
        // Linear map from 0..1 onto scaleOffset..1: with offset 0.5, input 0.2 gives 0.5 + 0.2 *
        // 0.5 = 0.6, applied equally to both axes.
        float scaledVal = scaleOffset + (scale * (1F - scaleOffset));
        mCircle.setScaleX(scaledVal);
        mCircle.setScaleY(scaledVal);
    }

    private void setCircleAlpha(float alpha){
        // The same mapping for opacity: input 0 gives 0.5 and input 1 gives 1.0.
        float alphaVal = alphaOffset + (alpha * (1f - alphaOffset));

        mCircle.setAlpha(alphaVal);
    }
}
