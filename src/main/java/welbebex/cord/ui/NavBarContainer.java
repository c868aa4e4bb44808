/*
 * The base class for full-screen pages with their own nav bar. The parent lays a page out full
 * size and reports the two slide distances, and the first report parks the page off screen.
 * slideIn and slideOut share one animator field, so starting either cancels the other. Their
 * listeners keep three public flags (sliding in, on screen, on screen horizontally) that callers
 * read to decide which pages to move. Subclasses override the empty hooks to react to each phase.
 */
package welbebex.cord.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import welbebex.cord.callback2.ResultListener;

/**
 * A full-screen page with its own NavBar along the top and an optional shadow under it. The page
 * slides in from the right (from offscreenTranslationX to 0) and out downwards (to
 * offscreenTranslationY); subclasses hook into the slides through the PageTransitionListener
 * methods, which do nothing here.
 */
public abstract class NavBarContainer extends FrameLayout implements PageTransitionListener {

    private NavBar navBar;

    private ShadowView horizontalShadow;

    /**
     * The running slide, if any. Subclasses that slide themselves store their animator here so a
     * later slide cancels it.
     */
    public ObjectAnimator slideAnimator;

    /**
     * isOnscreen and isOnscreenHorizontal become true only when a slide-in finishes, and they are
     * cleared by slideOut's end or by reset.
     */
    public boolean isOnscreen = false;
    public boolean isOnscreenHorizontal = false;
    public boolean isSlidingIn = false;

    /**
     * -1 until the parent lays the page out and records the distances it slides over.
     */
    public int offscreenTranslationX = -1;
    public int offscreenTranslationY = -1;

    public NavBarContainer(Context context) {
        this(context, null);
    }

    public NavBarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavBarContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        navBar = new NavBar(context);
        // The nav bar is one circle unit tall and spans the page width.
        navBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCircleUnitWidth()));
        addView(navBar);
    }

    public NavBar getNavBar() {
        return navBar;
    }

    public int getCircleUnitWidth() {
        return ViewDimens.getCircleUnitWidth();
    }

    public void setNavbarType(int type) {
        navBar.setNavbarType(type);
    }

    public void setNavbarColor(int color) {
        navBar.setUserColor(color);
    }

    public void setNavbarText(String text) {
        // The nav bar may have no title view; the text is then dropped.
        if (navBar.getTitleTextView() != null) {
            navBar.getTitleTextView().setText(text);
        }
    }

    public void setBackButtonOnClickListener(OnClickListener listener) {
        navBar.setBackButtonOnClickListener(listener);
    }

    /**
     * Puts the nav bar above the children added so far.
     */
    public void setUpNavBar() {
        // Subclasses call this after adding their own children; otherwise content added later
        // would draw over the nav bar.
        navBar.bringToFront();
    }

    /**
     * Adds the shadow strip that is laid out under the nav bar.
     */
    public void addHorizontalShadow() {
        // This is idempotent: a second call adds no second shadow.
        if (horizontalShadow == null) {
            horizontalShadow = new ShadowView(getContext());
            addView(horizontalShadow);
        }
    }

    public void layoutHorizontalShadow(int width) {
        // The shadow sits directly under the nav bar's measured height.
        layoutShadowBetween(navBar.getMeasuredHeight(), width);
    }

    /**
     * Lays the shadow out with its top edge at y, across the given width.
     */
    public void layoutShadowBetween(int y, int width) {
        if (horizontalShadow != null) {
            horizontalShadow.layout(0, y, width, y + horizontalShadow.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the children first; the nav bar and the shadow are then forced to
        // their fixed spots over that result.
        super.onLayout(changed, left, top, right, bottom);
        navBar.layout(0, 0, getWidth(), navBar.getMeasuredHeight());
        layoutHorizontalShadow(getWidth());
    }

    public void setOffscreenTranslationX(int translation) {
        // The page is parked offscreen only on the first call while it is not shown; later calls
        // just record the distance.
        if (!isOnscreenHorizontal && offscreenTranslationX == -1) {
            setTranslationX(translation);
        }
        offscreenTranslationX = translation;
    }

    public void setOffscreenTranslationY(int translation) {
        // This follows the same rule as the X offset and also checks the horizontal flag. So a
        // page that is on screen is not pushed down when layout runs again.
        if (!isOnscreenHorizontal && offscreenTranslationY == -1) {
            setTranslationY(translation);
        }
        offscreenTranslationY = translation;
    }

    public boolean isOnscreen() {
        return isOnscreen;
    }

    public boolean isSlidingIn() {
        return isSlidingIn;
    }

    public boolean isOnscreenHorizontal() {
        return isOnscreenHorizontal;
    }

    public void setOnscreenHorizontal(boolean onscreenHorizontal) {
        isOnscreenHorizontal = onscreenHorizontal;
    }

    /**
     * Slides the page in from the right; callback.onComplete runs once it is in place.
     */
    public void slideIn(final ResultListener callback) {
        // Cancelling a running slide-out still runs its end listener, which hides the page and
        // clears the flags before this slide starts and sets them again.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Both ends are given, so every slide-in starts from the right edge, even when the page is
        // currently below the screen after sliding out.
        slideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, offscreenTranslationX, 0);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                onSlideAnimated(animator);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A page that last slid out is still translated down, so Y is reset here;
                // otherwise it would slide in horizontally but stay out of sight.
                setTranslationY(0);
                setVisibility(View.VISIBLE);
                isSlidingIn = true;
                showDivider();
                onSlideInStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The state flags change only when the slide has fully finished; an interrupted
                // slide-in never sets isOnscreen.
                isSlidingIn = false;
                isOnscreen = true;
                isOnscreenHorizontal = true;
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(225);
        slideAnimator.start();
    }

    public void slideOut() {
        slideOut(null);
    }

    /**
     * Slides the page down out of sight, then hides it; callback.onComplete runs at the end.
     */
    public void slideOut(final ResultListener callback) {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        // Only the end value is given, so the slide starts from the current Y. X is left at 0,
        // which makes the page drop straight down.
        slideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, offscreenTranslationY);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                onSlideOutAnimated(animator);
            }
        });
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isSlidingIn = false;
                onSlideOutStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isOnscreen = false;
                isOnscreenHorizontal = false;
                // INVISIBLE, not GONE, so the page keeps its size and its layout.
                setVisibility(View.INVISIBLE);
                onSlideOutEnd();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(225);
        slideAnimator.start();
    }

    /**
     * Parks the page below the screen, hidden, without animating.
     */
    public void reset() {
        // This skips the animator and the hooks. A slide that is still running is not cancelled
        // and may move the page again.
        setTranslationY(offscreenTranslationY);
        isOnscreen = false;
        isOnscreenHorizontal = false;
        setVisibility(View.INVISIBLE);
    }

    /**
     * showDivider runs at the start of every slide-in, just before onSlideInStart.
     */
    @Override
    public void showDivider() {
    }

    @Override
    public void onSlideInStart() {
    }

    @Override
    public void onSlideAnimated(ValueAnimator animator) {
    }

    @Override
    public void onSlideOutStart() {
    }

    @Override
    public void onSlideOutAnimated(ValueAnimator animator) {
    }

    @Override
    public void onSlideOutEnd() {
    }
}
