package welbebex.cord.ui;

/**
 * Hands the channel suggestion field's events to the channel controller: while the field has
 * focus the suggest bar is shown, and a submitted name is sent as a suggestion.
 */
class SuggestCallback {
    final ChannelSearchView owner;

    SuggestCallback(final ChannelSearchView owner) {
        this.owner = owner;
    }

    void onFocusGained() {
        owner.channelDataController.notifyUnreadCleared();
    }

    void onFocusLost() {
        owner.channelDataController.notifySyncFinished();
    }

    void onSubmit(String name) {
        owner.channelDataController.suggestChannels(name);
    }
}
