/*
 * A full-screen intro: a ViewPager of pages sits above a bottom band two circle units tall that
 * holds a page indicator, a full-width action button and an underlined text link. onLayout places
 * every child by hand from the circle-unit margin and records the current width. hide and slideOut
 * use that width to move the whole view one width to the left. Page changes, button and link
 * clicks, and the slide animations are handled by separate listener classes that receive this
 * view.
 */
package welbebex.cord.ui.onboarding;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;

public class OnboardingEduView extends FrameLayout {

    private ViewPager pager;
    private EduPagerAdapter pagerAdapter;
    private int pageWidth;
    private int margin;
    PageIndicatorView indicator;
    ActionButton nextButton;
    private TextView signInLink;
    /**
     * slideIn does nothing while this is true; nothing in this class sets it.
     */
    boolean animating = false;

    EduActionListener onboardingInterface;

    /**
     * Looked up when the instance is created, before the constructor body runs.
     */
    AudioPlayerController audioController = (AudioPlayerController) CordApplication.getController("audioPlayerController");

    public OnboardingEduView(Context context) {
        this(context, null);
    }

    public OnboardingEduView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnboardingEduView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(R.color.window_bg_color));

        pager = new ViewPager(context);
        FontUtils.matchParent(pager);
        margin = ViewDimens.getCircleUnitWidth();
        FrameLayout.LayoutParams p = (LayoutParams) pager.getLayoutParams();
        // The bottom 2 * margin is kept free for the button and link; onLayout lays out the pager
        // with the same gap.
        p.setMargins(0, 0, 0, margin * 2);
        pager.setLayoutParams(p);
        pagerAdapter = new EduPagerAdapter(this);
        pager.setBackgroundColor(getResources().getColor(R.color.window_bg_color));
        pager.setAdapter(pagerAdapter);
        addView(pager);

        nextButton = new ActionButton(context);
        // Color.parseColor throws IllegalArgumentException if the third user_colors entry is not a
        // valid color string.
        int color = Color.parseColor(getResources().getStringArray(R.array.user_colors)[2]);
        String text = getResources().getString(R.string.ob_edu_next_intro);
        nextButton.setButtonColor(color);
        nextButton.setTextAndColor(text, Color.WHITE);

        SpannableString s = new SpannableString(getResources().getString(R.string.ob_edu_just_sign_in));
        s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        signInLink = new TextView(context);
        signInLink.setText(s);
        signInLink.setTextColor(getResources().getColor(R.color.top_bar_text_grey));
        FontUtils.applyTypeface(signInLink);
        FontUtils.wrapContent(signInLink);

        addView(nextButton);
        addView(signInLink);

        // Built after the adapter so it can take the page count.
        indicator = new PageIndicatorView(context, pagerAdapter.getCount());
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, margin));
        addView(indicator);

        pager.setOnPageChangeListener(new EduPageChangeListener(this));
        nextButton.setOnClickListener(new EduSkipListener(this));
        signInLink.setOnClickListener(new EduNextListener(this));

    }

    public void hide() {
        // pageWidth comes from the last layout; before any layout it is 0, so the view only turns
        // GONE without shifting.
        setTranslationX(-pageWidth);
        setVisibility(GONE);
    }

    final void slideOut() {
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this,
                View.TRANSLATION_X, -pageWidth);
        slideAnimator.setDuration(225);
        slideAnimator.addListener(new EduHideAnimatorListener(this));
        slideAnimator.start();
    }

    public void slideIn() {
        if (!animating) {
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(this,
                    View.TRANSLATION_X, 0);

            slideAnimator.setDuration(225);
            slideAnimator.addListener(new EduShowAnimatorListener(this));
            slideAnimator.start();
        }
    }

    final boolean advancePage() {
        // Returns false and stays put on the last page, otherwise scrolls smoothly to the next;
        // e.g. with 4 pages, page 2 moves to 3 and returns true, while page 3 returns false.
        boolean advanced = true;
        int nextPage = Math.min(pager.getCurrentItem() + 1, pagerAdapter.getCount() - 1);

        if (pager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            advanced = false;
        } else {
            pager.setCurrentItem(nextPage, true);
        }

        return advanced;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        pageWidth = getWidth();

        pager.layout(0, 0, right, bottom - (margin * 2));

        int xOffset = (getWidth() - indicator.getWidth()) / 2;
        // Integer math: with margin 48 and bottom 800 this gives 800 - 144 + 32 = 688, just above
        // the pager's lower edge at 704.
        int yOffset = bottom - (margin * 3) + (margin * 2 / 3);
        indicator.layout(xOffset, yOffset, xOffset + indicator.getWidth(), yOffset + indicator.getHeight());
        
        yOffset = (bottom - (margin * 2));
        // These children are placed at their measured sizes, with the link centered directly under
        // the button.
        nextButton.layout(0, yOffset, right,  yOffset + nextButton.getMeasuredHeight());
        yOffset += nextButton.getMeasuredHeight();
        xOffset = (getWidth() - signInLink.getMeasuredWidth()) / 2;
        signInLink.layout(xOffset, yOffset, xOffset + signInLink.getMeasuredWidth(), yOffset + signInLink.getMeasuredHeight());
    }

    public void setOnboardingInterface(EduActionListener onboardingInterface) {
        this.onboardingInterface = onboardingInterface;
    }
}
