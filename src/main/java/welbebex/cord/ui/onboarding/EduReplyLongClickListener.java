/*
 * Long-press handler for the reply page icon. It plays the record sound through the education
 * view's audio controller and replaces the page description with reply feedback in the user color.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.R;

class EduReplyLongClickListener implements View.OnLongClickListener {
    final EduPagerAdapter pager;
    final OnboardingEduPagerView page;

    EduReplyLongClickListener(EduPagerAdapter pager, OnboardingEduPagerView pagerView) {
        this.pager = pager;
        this.page = pagerView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Makes the same sound call as the record page.
        pager.view.audioController.playRecordSound(0L, 0);
        page.getDescriptionText().setText(pager.view.getResources().getString(R.string.ob_edu_reply_feedback));
        page.getDescriptionText().setTextColor(pager.view.getResources().getColor(R.color.user_color));
        return false;
    }
}
