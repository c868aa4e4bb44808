package welbebex.cord.ui;

/**
 * Opens the fan when a page is saved and slides the filter bar out when the filtered message is
 * reloaded.
 */
class FanDialerListener extends welbebex.cord.dialerPad.DialerPadListener {
    final FilterFanView owner;

    FanDialerListener(FilterFanView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageSaved() {
        // Skipped mid-collapse, while the fan is already open, or during audio playback.
        if (owner.transitioning || owner.fanFinished ||
                owner.audioPlayerController.isFilePlaying()) {
            return;
        }

        owner.playAnimator.start();
        owner.oneAnimator.start();
        owner.twoAnimator.start();
        owner.threeAnimator.start();
    }

    @Override
    public void onContactReloaded(welbebex.cord.messaging.SyncMessage m) {
        owner.slideFilterBarOut();
    }
}
