/*
 * Tap handler for the icon on the message education page. It stops any recording in progress
 * through the view's audio controller and replaces the page description with feedback text in the
 * user color.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

import welbebex.cord.R;

class EduIconClickListener implements View.OnClickListener {
    final EduPagerAdapter pager;
    final OnboardingEduPagerView page;

    EduIconClickListener(EduPagerAdapter pager, OnboardingEduPagerView pagerView) {
        this.pager = pager;
        page = pagerView;
    }

    @Override
    public void onClick(View v) {
        pager.view.audioController.stopRecording();
        page.getDescriptionText().setText(pager.view.getResources().getString(R.string.ob_edu_message_feedback));
        page.getDescriptionText().setTextColor(pager.view.getResources().getColor(R.color.user_color));
    }
}
