/*
 * Long-press handler for the record page icon. It plays the record sound through the education
 * view's audio controller and replaces the page description with record feedback in the user
 * color.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.R;

class EduRecordLongClickListener implements View.OnLongClickListener {
    final EduPagerAdapter pager;
    final OnboardingEduPagerView page;

    EduRecordLongClickListener(EduPagerAdapter pager, OnboardingEduPagerView pagerView) {
        this.pager = pager;
        this.page = pagerView;
    }

    @Override
    public boolean onLongClick(View v) {
        pager.view.audioController.playRecordSound(0L, 0);
        page.getDescriptionText().setText(pager.view.getResources().getString(R.string.ob_edu_record_feedback));
        page.getDescriptionText().setTextColor(pager.view.getResources().getColor(R.color.user_color));
        // Leaves the long press unconsumed.
        return false;
    }
}
