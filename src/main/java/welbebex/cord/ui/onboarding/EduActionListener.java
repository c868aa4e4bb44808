package welbebex.cord.ui.onboarding;

/**
 * Interface for next and skip button events
 */
public interface EduActionListener {
    /**
     * Called by the skip listener only when no page is left to advance to.
     */
    void onSkip();
    void onNext();
}
