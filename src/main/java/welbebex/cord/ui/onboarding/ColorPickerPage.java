/*
 * Onboarding page where the user picks a color from a ColorPaletteView centered on screen, with a
 * title above, a note below and an OK button along the bottom edge that starts hidden. Color
 * changes go through the shared color controller fetched from CordApplication.
 * setSelectedViewFromColor updates the wheel and notifies the controller, and the
 * ColorChangeObserver registered while the page is attached to a window applies updates to the
 * wheel, button and background. showConfirmButton reveals the button, whose press reports the
 * selected color as a hex string. animateIn and animateOut slide the page sideways by the width
 * recorded in the last layout.
 */
package welbebex.cord.ui.onboarding;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ColorPaletteView;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ActionButton;

public class ColorPickerPage extends OnboardingBaseView {

    /**
     * While true, animateIn and animateOut start no animation.
     */
    boolean animating = false;
    /**
     * Width from the most recent onLayout. It is 0 before the first layout, and then the slide
     * animations move no distance.
     */
    private int screenWidth;
    /**
     * One instance is kept so that subscribe adds and unsubscribe removes the same object.
     */
    private ColorPickerListener colorListenerHolder = new ColorChangeObserver(this);
    ColorPaletteView colorWheel;
    ActionButton confirmButton;
    private ColorPickerModel colorController;

    public ColorPickerPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        colorWheel = new ColorPaletteView(context);
        addView(colorWheel);

        titleText.setText(R.string.ob_inst_pick_color);

        subtitleText.setText(R.string.ob_assur_changeable_later);

        confirmButton = new ActionButton(context);
        confirmButton.setButtonColor(Color.WHITE);
        confirmButton.setVisibility(View.INVISIBLE);
        addView(confirmButton);

        // Looked up by name and cast. subscribe, unsubscribe and setSelectedViewFromColor all
        // dereference it.
        colorController = (ColorPickerModel) CordApplication.getController("colorController");

    }

    public ColorPickerPage(Context context) {
        this(context, null);
    }

    public ColorPickerPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // One sixteenth of the height, e.g. 100 px for a 1600 px tall page. It caps the title's
        // top offset and sets the subtitle's bottom gap.
        int margin = getHeight() / 16;

        screenWidth = getWidth();

        //center the colorwheel in the middle of the screen
        int colorPickerTop = (getHeight() - colorWheel.getHeight()) / 2;
        int colorPickerLeft = (getWidth() - colorWheel.getWidth()) / 2;
        colorWheel.layout(colorPickerLeft, colorPickerTop,
                colorPickerLeft + colorWheel.getWidth(), colorPickerTop + colorWheel.getHeight());

        //ask the user to pick a color
        int popupTextTopMargin = margin;
        // The title sits one margin from the top unless the gap above the wheel is too small, in
        // which case it is centered in that gap. E.g. height 1600, wheel 1200 and title 100 give
        // colorPickerTop 200 and a top of min(100, 50) = 50.
        popupTextTopMargin = Math.min(popupTextTopMargin,
                (colorPickerTop - titleText.getHeight() ) / 2);
        int titleTop = popupTextTopMargin;
        int titleLeft = (getWidth() - titleText.getWidth()) / 2;
        titleText.layout(titleLeft, titleTop,
                titleLeft + titleText.getWidth(), titleTop + titleText.getHeight());

        //assure user that they can change color later
        int assuranceTextBottomMargin = margin;
        // Measured from b, the bottom edge in parent coordinates, one margin plus one text line
        // above it.
        int assuranceTextTop = b - assuranceTextBottomMargin -
                (subtitleText.getLineHeight());
        int assuranceTextLeft = (getWidth() - subtitleText.getWidth()) / 2;
        subtitleText.layout(assuranceTextLeft, assuranceTextTop,
                assuranceTextLeft + subtitleText.getWidth(), assuranceTextTop + subtitleText.getHeight());

        //place confirmbutton at bottom of screen
        confirmButton.layout(0, b - confirmButton.getMeasuredHeight(), getWidth(), b);

    }

    /**
     * Each call makes the OK button visible, tints it with userColor and installs a new
     * ColorConfirmListener that replaces any earlier click listener.
     */
    public void showConfirmButton(int userColor, final ResultListener colorListener) {
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setTextAndColor(getResources().getString(R.string.ok), userColor);

        confirmButton.setOnClickListener(new ColorConfirmListener(this, colorListener));
    }

    public int getSelectedColor() {
        return colorWheel.getSelectedColor();
    }

    /**
     * Updates the wheel directly, then informs the shared controller so that listeners registered
     * through subscribe can react to the new color.
     */
    public void setSelectedViewFromColor(int color) {
        colorWheel.setSelectedItemFromColor(color);
        colorController.notifyColorPicked(color);
    }

    public void animateIn() {
        if(!animating) {
            // Slides in from one screen width to the right to its resting position over 225 ms.
            // ViewFadeInListener receives the animator's events.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(ColorPickerPage.this,
                    View.TRANSLATION_X, new float[]{screenWidth, 0.0F});
            slideAnimator.setDuration(225L);
            slideAnimator.addListener(new ViewFadeInListener(this));
            slideAnimator.start();
        }
    }

    public void animateOut(final ResultListener doneListener) {
        if(!animating) {
            // With a single value the animator starts from the current translation and ends one
            // width to the left. doneListener is handed to ViewFadeOutListener.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(ColorPickerPage.this,
                    View.TRANSLATION_X, new float[]{-screenWidth});
            slideAnimator.setDuration(225L);
            slideAnimator.addListener(new ViewFadeOutListener(this, doneListener));
            slideAnimator.start();
        }
    }

    @Override
    public void resetSelection() {

    }

    @Override
    protected void onAttachedToWindow() {
        // Registration follows window attachment, so the controller keeps no reference to the
        // observer while the page is detached.
        super.onAttachedToWindow();
        subscribe();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    @Override
    public void subscribe() {
        colorController.addListener(colorListenerHolder);
    }

    @Override
    public void unsubscribe() {
        colorController.removeListener(colorListenerHolder);
    }
}
