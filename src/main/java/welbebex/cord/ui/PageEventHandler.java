/*
 * Shows or hides the main screen's nav bar as pages are dismissed or hidden, based on the page
 * type, the dismissal reason and the audio state.
 */
package welbebex.cord.ui;

import android.text.TextUtils;

import welbebex.cord.messaging.SyncMessage;

class PageEventHandler extends ChatListener
{
    final MainScreen mainScreen;

    PageEventHandler(MainScreen mainScreen)
    {
        this.mainScreen = mainScreen;
    }

    @Override
    public void onDismissed(FaceView page, int reason)
    {
        if (page.getPageType() == 5) {
            // For page type 5, reason 1 restores the nav bar and shows the page's message under
            // its display name, or under the user name when the display name is null or empty.
            // Reason 0 hides the bar and its shadow and slides it out, and other reasons do
            // nothing.
            if (reason == 1) {
                mainScreen.getNavBar().addNavBar();
                mainScreen.getNavBar().showWithoutAnimation();
                SyncMessage data = page.getMessageData();
                String displayName = page.getDisplayName();

                if (TextUtils.isEmpty(displayName))
                    displayName = page.getUserName();

                mainScreen.getNavBar().showMessage(data, mainScreen.currentUserData, displayName);
            } else if (reason == 0) {
                mainScreen.getNavBar().hideNavBar();
                mainScreen.getNavBar().hideHorizontalShadow();
                mainScreen.getNavBar().slideOut();
            }
        }
    }

    @Override
    public void onHidden(FaceView page)
    {
        // A hidden type-1 page hides the nav bar only when the page is not highlighted and no
        // audio file is playing.
        if (page.getPageType() == 1 && !page.isHighlighted())
        {
            if (!mainScreen.audioPlayerController.isFilePlaying())
            {
                mainScreen.getNavBar().hideNavBar();
                mainScreen.getNavBar().hideHorizontalShadow();
                mainScreen.getNavBar().slideOut();
            }
        }
    }
}
