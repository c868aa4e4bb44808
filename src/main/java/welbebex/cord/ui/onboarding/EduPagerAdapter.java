/*
 * Supplies the five pages of the onboarding education pager and keeps the education view's next
 * button in step with whichever page is primary. Each page is an OnboardingEduPagerView built with
 * an icon and a description. The message, record and reply pages get icon listeners that let the
 * user try the gesture, and those listeners reach back through this adapter to the education
 * view's audio controller and resources. setPrimaryItem relabels the shared next button, while
 * instantiateItem and destroyItem add page views to the container and remove them.
 */
package welbebex.cord.ui.onboarding;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import welbebex.cord.R;
import welbebex.cord.util2.FontUtils;

class EduPagerAdapter extends android.support.v4.view.PagerAdapter {
    /**
     * Education view that owns the next button, the audio controller and the resources used by
     * this adapter and its listeners.
     */
    final OnboardingEduView view;

    /**
     * The page count is the length of this array; pages other than 0 to 4 build nothing, and instantiateItem()
     * returns null for them.
     */
    public int[] pageIds = {0, 1, 2, 3, 4};

    EduPagerAdapter(OnboardingEduView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return pageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, because instantiateItem returns the added view as its
        // key object.
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        switch (position) {
            case 0:
                view.nextButton.setTextAndColor(view.getResources().getString(R.string.ob_edu_next_intro), Color.WHITE);
                break;
            case 1:
                view.nextButton.setTextAndColor(view.getResources().getString(R.string.ob_edu_next_message), Color.WHITE);
                break;
            case 2:
                view.nextButton.setTextAndColor(view.getResources().getString(R.string.ob_edu_next_record), Color.WHITE);
                break;
            case 3:
                view.nextButton.setTextAndColor(view.getResources().getString(R.string.ob_edu_next_reply), Color.WHITE);
                break;
            case 4:
                view.nextButton.setTextAndColor(view.getResources().getString(R.string.ob_edu_next_thats_it), Color.WHITE);
                break;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object toReturn = null;
        OnboardingEduPagerView pagerView;
        switch (position) {
            case 0:
                // Add intro logo page
                pagerView = new OnboardingEduPagerView(container.getContext());
                FontUtils.wrapContent(pagerView);
                pagerView.setContent(R.drawable.onboarding_logo, R.string.ob_edu_desc_intro);
                container.addView(pagerView);
                toReturn = pagerView;
                break;
            case 1:
                // Add message page
                pagerView = new OnboardingEduPagerView(container.getContext());
                FontUtils.wrapContent(pagerView);
                pagerView.setContent(R.drawable.onboarding_message, R.string.ob_edu_desc_message);
                container.addView(pagerView);
                // The message page reacts to a plain tap, unlike the record and reply pages, which
                // react to a long press.
                pagerView.getIconView().setOnClickListener(new EduIconClickListener(this, pagerView));
                toReturn = pagerView;
                break;
            case 2:
                // Add record page
                pagerView = new OnboardingEduPagerView(container.getContext());
                FontUtils.wrapContent(pagerView);
                pagerView.setContent(R.drawable.onboarding_mic, R.string.ob_edu_desc_record);
                container.addView(pagerView);
                // The listener returns false, so the long press is not consumed and normal click
                // handling can still follow it.
                pagerView.getIconView().setOnLongClickListener(new EduRecordLongClickListener(this, pagerView));
                toReturn = pagerView;
                break;
            case 3:
                // Add reply page
                pagerView = new OnboardingEduPagerView(container.getContext());
                FontUtils.wrapContent(pagerView);
                pagerView.setContent(R.drawable.onboarding_reply, R.string.ob_edu_desc_reply);
                container.addView(pagerView);
                pagerView.getIconView().setOnLongClickListener(new EduReplyLongClickListener(this, pagerView));
                toReturn = pagerView;
                break;
            case 4:
                // Add that's it page
                pagerView = new OnboardingEduPagerView(container.getContext());
                FontUtils.wrapContent(pagerView);
                pagerView.setContent(R.drawable.onboarding_logo, R.string.ob_edu_desc_thats_it);
                container.addView(pagerView);
                toReturn = pagerView;
                break;
        }
        return toReturn;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view only while it is still a child, so destroying a page that is already
        // detached does nothing.
        View view = (View) object;
        if (container.indexOfChild(view) != -1) container.removeView(view);
    }
}
