/*
 * Nav-bar panel offering two stacked full-width choices, add contacts on top and create group
 * below, plus a back arrow on phones. Callers wire the choices with setShowAddContactCallback and
 * setShowCreateGroupCallback, and theme both buttons with setUserColor. slideIn animates the panel
 * in sideways and slideOut animates it out vertically, both through the single slideAnimator2 and
 * the listener classes that update the isSlidingIn, isOnscreen and isOnscreenHorizontal flags;
 * reset and show jump to the hidden or shown state without animation.
 */
package welbebex.cord.ui.contacts;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.NavBarImageView;
import welbebex.cord.ui.SquareButton;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

public class InviteOptionsView extends NavBarContainer {

    private SquareButton createGroupButton;
    private SquareButton addContactButton;
    private NavBarImageView backButton;
    /**
     * The one running slide animation; each new slide cancels it before replacing it, so two
     * slides never run at once.
     */
    private ObjectAnimator slideAnimator2;

    public InviteOptionsView(Context context) {
        this(context, null);
    }

    public InviteOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InviteOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addContactButton = new SquareButton(context);
        addContactButton.setHasHorizontalShadowAtTop(false);
        addContactButton.setTextAndColor(getResources().getString(R.string.inst_add_contacts), Color.WHITE);
        createGroupButton = new SquareButton(context);
        createGroupButton.setText(getResources().getString(R.string.inst_create_group));
        createGroupButton.setButtonColor(Color.WHITE);
        createGroupButton.setOnClickListener(new CreateGroupClickListener(this));
        backButton = new NavBarImageView(context);
        FontUtils.fillScreen(backButton);
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setImageBitmap(BitmapUtils.decodeResourceTintedColor(getResources(), R.drawable.arrow_back, Color.WHITE));
        backButton.setOnClickListener(new BackButtonClickListener(this));


        addView(addContactButton);
        addView(createGroupButton);

        // On tablets the back button is built but never added, so it is not shown.
        if (!CordApplication.isTablet) {
            addView(backButton);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Gives the two buttons opposite styling: add contacts gets the color as its fill, while
     * create group keeps a white fill with colored text.
     */
    public void setUserColor(int color) {
        getNavBar().setUserColor(color);
        addContactButton.setButtonColor(color);
        createGroupButton.setTextColor(color);
    }

    public void setShowAddContactCallback(ResultListener callback) {
        addContactButton.setOnClickListener(new AddContactCallbackListener(this, callback));
    }

    public void setShowCreateGroupCallback(ResultListener callback) {
        createGroupButton.setOnClickListener(new CreateGroupCallbackListener(this, callback));
    }


    @Override
    public void slideIn(ResultListener callback) {
        if (slideAnimator2 != null) {
            slideAnimator2.cancel();
        }
        // Slides in horizontally from offscreenTranslationX to 0 over 225 ms; the listener also
        // resets the vertical offset to 0 at start, undoing reset or slideOut.
        slideAnimator2 = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, offscreenTranslationX,
                0.0f);
        slideAnimator2.addListener(new SlideInAnimatorListener(this, callback));
        slideAnimator2.setInterpolator(new DecelerateInterpolator());
        slideAnimator2.setDuration(225);
        slideAnimator2.start();
    }

    @Override
    public void slideOut() {
        slideOut(null);
    }

    @Override
    public void slideOut(ResultListener callback) {
        if (slideAnimator2 != null) {
            slideAnimator2.cancel();
        }
        // Slide-out moves vertically to offscreenTranslationY from the current position, not
        // horizontally like slideIn.
        slideAnimator2 = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, offscreenTranslationY);
        slideAnimator2.addListener(new SlideOutAnimatorListener(this, callback));
        slideAnimator2.setInterpolator(new DecelerateInterpolator());
        slideAnimator2.setDuration(225);
        slideAnimator2.start();
    }

    @Override
    public void setBackButtonOnClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    /**
     * Clears the pressed look of both option buttons once the chosen page has opened.
     */
    public void resetSelection() {
        addContactButton.setPressed(false);
        createGroupButton.setPressed(false);
    }

    /**
     * Puts the panel in the slid-out state at once, matching the end position, visibility and
     * onscreen flags that slideOut's listener leaves behind.
     */
    @Override
    public void reset() {
        setTranslationY(offscreenTranslationY);
        isOnscreen = false;
        isOnscreenHorizontal = false;
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int height = getHeight();
        // Each button gets half the height: at 1000 px, add contacts spans 0 to 500 and create
        // group starts at the add button's just-assigned height of 500 and ends at 1000.
        addContactButton.layout(0, 0, getWidth(), height / 2);
        createGroupButton.layout(0, addContactButton.getHeight(), getWidth(), (height / 2) + addContactButton.getHeight());
    }

    /**
     * Shows the panel in place with no animation and marks it onscreen horizontally.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        setTranslationY(0.0f);
        setTranslationX(0.0f);
        setOnscreenHorizontal(true);
    }
}
