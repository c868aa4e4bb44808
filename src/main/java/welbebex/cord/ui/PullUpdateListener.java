/*
 * Applies each reset frame: the animated value becomes pullOffset and the list's translation, and
 * redraws the line.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class PullUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ConversationView conversation;

    PullUpdateListener(ConversationView c) {
        conversation = c;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        conversation.pullOffset = (Float) animation.getAnimatedValue();
        conversation.setPullOffset(conversation.pullOffset);
        conversation.targetPosition = conversation.pullOffset;
        // The line's end sits pullOffset below restPosition, or below one circle unit once
        // expanded. For example, offset 40 with rest 120 gives 160.
        if (!conversation.expanded) conversation.targetPosition += conversation.restPosition;
        else conversation.targetPosition += conversation.getCircleUnitWidth();
        conversation.invalidate();
    }
}
