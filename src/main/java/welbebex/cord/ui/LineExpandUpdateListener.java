/*
 * Copies each animated value of the expand animator into the view's linePosition and invalidates,
 * so onDraw draws the line from the new start.
 */
package welbebex.cord.ui;

import android.animation.ValueAnimator;

class LineExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ConversationView conversation;

    LineExpandUpdateListener(ConversationView c) {
        conversation = c;

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        conversation.linePosition = (Float) animation.getAnimatedValue();
        conversation.invalidate();
    }
}
