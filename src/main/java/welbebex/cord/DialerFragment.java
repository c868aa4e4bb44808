/*
 * Main dialer screen fragment. Its constructor pulls its controllers from CordApplication's
 * registry, and onCreateView builds the view tree around a MicFrameLayout. Recording, photo and
 * picker events go to small helper classes in this package, which reach back into its
 * package-private fields. Those helpers are registered in onResume and removed in onPause. The
 * host activity must extend DialerFragmentListener; it is bound as the dial-pad session in
 * onAttach and released in onDetach. The instance is retained across configuration changes, and
 * handleBackPressed resolves back presses in a fixed priority order.
 */
package welbebex.cord;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.audio2.RecordingListener;
import welbebex.cord.channels.Broadcaster;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.dialerPad.DialerPage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.ui.ArrowTooltip;
import welbebex.cord.ui.ButtonState;
import welbebex.cord.ui.ChatListenerRegistry;
import welbebex.cord.ui.ColorPickerView;
import welbebex.cord.ui.MicBubbleView;
import welbebex.cord.ui.MicFrameLayout;
import welbebex.cord.ui.MoreMenuView;
import welbebex.cord.ui.NavBarImageView;
import welbebex.cord.ui.NoInternetBanner;
import welbebex.cord.ui.RecordingMicView2;
import welbebex.cord.ui.TouchBlockerView;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.ui.contacts.ContactPickerFragment;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DialerFragment extends Fragment {



    /**
     * Package-private so that helper classes such as RecordingCallback, ToolTipRunnable and
     * UserPhotoSaver can read these fields directly.
     */
    CurrentUserController userController;
    /**
     * Created on demand by updateUserPhoto, and set back to null whenever handleBackPressed or
     * UserPhotoSaver.onAvatarLoaded takes it out of micFrameLayout.
     */
    ColorPickerView photoView;

    private ViewGroup containerView;
    private ViewGroup rootContainer;

    private MoreMenuView moreMenuView;
    private NavBarImageView navBarImage;
    private NoInternetBanner offlineBanner;

    /**
     * Set through setUserViewState; ToolTipRunnable marks the user view built only when this
     * equals 7.
     */
    int userViewState;
    /**
     * PreviewMessageRunnable reads it as each saved message's position, and updateUserColor pushes
     * it to the cancel button and the tooltip.
     */
    int userColor;

    MicFrameLayout micFrameLayout;
    DialerFragmentListener listener;
    ArrowTooltip toolTipView;

    /**
     * Set true by ToolTipRunnable and reset to false in onDestroyView. It is saved in
     * onSaveInstanceState so that onCreate can restore it.
     */
    boolean userViewBuilt = false;

    private AudioRecorderController audioRecorderController;
    AudioPlayerController audioPlayerController;
    /**
     * Both callbacks are created once per fragment, and the same instances are added in onResume
     * and removed in onPause, so removeListener finds exactly what was added.
     */
    private RecordingListener recordingCallback = new RecordingCallback(this);
    private DialerPadListener photoCallback = new UserPhotoSaver(this);
    DialerPadManager dialerPadController;
    ChannelManager channelDataController;
    ContactsManager contactsController;
    ChatListenerRegistry faceViewController;
    Broadcaster channelActionController;
    WearMessageSender messagesController;
    private OnboardingStateNotifier onboardingStateController;

    /**
     * Each controller is looked up in CordApplication's registry by a string key and cast to its
     * type; a key mapped to another type fails here with ClassCastException.
     */
    public DialerFragment() {
        userController = (CurrentUserController)
                CordApplication.getController(
                        "currentUserController");
        audioRecorderController = (AudioRecorderController)
                CordApplication.getController(
                        "audioRecorderController");
        audioPlayerController = (AudioPlayerController)
                CordApplication.getController(
                        "audioPlayerController");
        dialerPadController = (DialerPadManager)
                CordApplication.getController(
                        "dialerPadApplicationController");
        channelDataController = (ChannelManager)
                CordApplication.getController(
                        "channelDataController");
        contactsController = (ContactsManager)
                CordApplication.getController(
                        "contactsController");
        faceViewController = (ChatListenerRegistry)
                CordApplication.getController(
                        "faceViewController");
        channelActionController = (Broadcaster)
                CordApplication.getController(
                        "channelActionController");
        messagesController = (WearMessageSender)
                CordApplication.getController(
                        "messagesController");
        onboardingStateController = (OnboardingStateNotifier)
                CordApplication.getController(
                        "onboardingStateController");
    }

    /**
     * Sets the hint text and records the forward contact sheet as the upcoming dial-pad page, then
     * shows the picker. It passes listeners that, in order, send to the chosen recipients, drop
     * the message, and hide the recording mic and dim. getRecipientSelectView gives null until
     * micFrameLayout is set, so this must run after onCreateView.
     */
    void showForwardContactSheet(boolean wait) {
        setForwardModeHint(wait);
        dialerPadController.setUpcomingPage(DialerPage.FORWARD_CONTACT_SHEET);
        ContactPickerFragment recipientSelect = getRecipientSelectView();
        recipientSelect.show(new ContactsSelectionListener(this), new DismissListener(this),
                new HideRecordingListener(this));
    }

    /**
     * Plays the cancel sound and drops the first queued message; DismissListener calls this when
     * the sheet closes without a send.
     */
    public void resetRecording() {
        audioPlayerController.startCancelPlayer();
        messagesController.dropFirstMessage();
    }


    final void refreshView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the flag that onSaveInstanceState wrote under the same key; without a saved state
        // the field keeps its current value.
        if (savedInstanceState != null) {
            userViewBuilt = savedInstanceState.getBoolean(
                    "welbebex.intent.extra.DIALER_FRAGMENT_USER_VIEW_BUILT");
        }

        // onAttach runs before onCreate, so listener is already set, and a restored built flag
        // reports onRecordingEnded to the activity at once.
        if (userViewBuilt && listener != null) {
            listener.onRecordingEnded();
        }

        // The fragment object survives configuration changes, so its controllers and callback
        // instances stay the same across them.
        setRetainInstance(true);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared with the view, so ToolTipRunnable has to mark the next view as built again.
        userViewBuilt = false;

        if (micFrameLayout != null) {
            micFrameLayout.unregisterListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The recipient picker's listeners are unregistered only here, not in onDestroyView.
        if (micFrameLayout != null && micFrameLayout.getRecipientSelectView() != null) {
            micFrameLayout.getRecipientSelectView().unregisterListeners();
        }

        if (micFrameLayout != null) {
            micFrameLayout.unregisterListeners();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on resume and removed in onPause, so photo and recording events reach the
        // fragment only while it is resumed.
        dialerPadController.addListener(photoCallback);

        audioRecorderController.addListener(recordingCallback);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        // The inflated layout is not attached to the parent (false), because it gets wrapped in a
        // new FrameLayout below; rootContainer keeps the parent group.
        rootContainer = viewGroup;
        containerView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);

        // setupViews uses micFrameLayout, so this lookup must come first.
        micFrameLayout = (MicFrameLayout) containerView.findViewById(R.id.mic_frame_layout);

        setupViews();

        // The offline banner lies across the top of the main screen while there is no network.
        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.addView(containerView);
        // Starts hidden. showOffline and showOnline toggle it, and both check for null because
        // they may be called before the view exists.
        offlineBanner = new NoInternetBanner(getActivity());
        offlineBanner.setVisibility(View.GONE);
        rootView.addView(offlineBanner);

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        WindowManager mWindowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        int mRotation = mWindowManager.getDefaultDisplay().getRotation();

        // The cast requires the host activity to extend DialerFragmentListener; a failure is
        // rethrown with a message naming the activity.
        try {
            listener = (DialerFragmentListener) activity;

            // Looked up again if absent, so that the session can still be set when the
            // constructor's lookup gave null.
            if (dialerPadController == null) {
                dialerPadController = (DialerPadManager)
                        CordApplication.getController(
                                "dialerPadApplicationController");
            }
            dialerPadController.setActiveSession(listener);

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement DialerFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
        // Undoes setActiveSession from onAttach. listener is nulled first, and callers such as
        // ToolTipRunnable null-check it.
        dialerPadController.clearActiveSession();
    }

    /* Public Methods
     ******************************************************************************************/

    public void setUserColor(int color) {
        userColor = color;
    }

    public void clearContent() {

    }

    @Override
    public void onPause() {
        super.onPause();

        dialerPadController.removeListener(photoCallback);

        audioRecorderController.removeListener(recordingCallback);
    }



    /**
     * Called from onCreateView once micFrameLayout is found. It builds the more menu and the nav
     * bar icon, sets onboarding tooltip state 3, disables user tooltips and builds the tooltip
     * view. It then posts ToolTipRunnable to the mic frame, so that the rest runs later on the UI
     * thread.
     */
    private void setupViews() {
        setUserColor(userController.getUserColor());

        moreMenuView = (MoreMenuView) getActivity().getLayoutInflater().inflate(R.layout.more_menu, null);
        moreMenuView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        navBarImage = new NavBarImageView(getActivity());
        // The more icon is tinted light gray and centered in a square whose sides are one circle
        // unit wide.
        Bitmap bmp = BitmapUtils.decodeResourceTintedColor(
                getResources(), R.drawable.more, Color.LTGRAY);
        navBarImage.setLayoutParams(new FrameLayout.LayoutParams(
                ViewDimens.getCircleUnitWidth(),
                ViewDimens.getCircleUnitWidth()));
        navBarImage.setImageBitmap(bmp);
        navBarImage.setScaleType(ImageView.ScaleType.CENTER);

        micFrameLayout.setOnboardingToolTipState(3);
        userController.disableTooltips();
        toolTipView = new ArrowTooltip(getActivity());
        FontUtils.applyTypeface(toolTipView);

        toolTipView.setUserColor(userColor);

        ToolTipRunnable tooltipRunnable = new ToolTipRunnable(this);
        micFrameLayout.post(tooltipRunnable);
    }

    /**
     * Loads the photo from the dial-pad controller's media URI if there is one, and otherwise from
     * its media file path. It shrinks the photo and shows it in photoView inside micFrameLayout.
     * With neither source, a missing activity, or a failed URI load, nothing is shown; color is
     * used only when photoView is first created.
     */
    public void updateUserPhoto(int color) {
        Bitmap userPhoto = null;
        Uri imageUri;
        if (dialerPadController != null && dialerPadController.getMediaUri() != null) {
            imageUri = dialerPadController.getMediaUri();
            // Checked only once a URI is known, since the content resolver and the display metrics
            // both need the activity.
            if (getActivity() == null) {
                return;
            }

            try {
                userPhoto = MediaStore.Images.Media
                        .getBitmap(getActivity().getContentResolver(), imageUri);
            } catch (FileNotFoundException e) {
                Toast.makeText(getActivity(), "Failed to load photo", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            } catch (IOException e) {
                Toast.makeText(getActivity(), "Failed to load photo", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }

            // Halve photos that are at least twice the screen size
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);

            float aspectRatio = (float) userPhoto.getWidth() /
                    (float) userPhoto.getHeight();
            int width = userPhoto.getWidth();
            int height = userPhoto.getHeight();

            // Portrait photos test their width against twice the screen width. Example: a
            // 3000x4000 photo on a 1080-pixel-wide screen gives 3000 >= 2160, so width becomes
            // 1500 and height becomes 1500 / 0.75 = 2000.
            if (aspectRatio < 1.0f) {
                width = userPhoto.getWidth() >= displayMetrics.widthPixels * 2
                        ? userPhoto.getWidth() / 2
                        : userPhoto.getWidth();

                // The height is derived from the ratio and truncated by the int cast.
                height = (int)((float)width / aspectRatio);
            } else {
                // In landscape the height is halved when it is at least twice the screen height,
                // and the width follows the ratio.
                height = userPhoto.getHeight() >= displayMetrics.heightPixels * 2
                        ? userPhoto.getHeight() / 2
                        : userPhoto.getHeight();

                // Square photos (ratio 1.0) also take this branch. Example: 4000x3000 on a
                // 1920-pixel-tall screen gives 3000 < 3840, so the size stays 4000x3000.
                width = (int)((float)height * aspectRatio);
            }

            // With filter false, no bilinear filtering is applied while scaling.
            userPhoto = Bitmap.createScaledBitmap(userPhoto, width, height, false);

        } else if (!TextUtils.isEmpty(dialerPadController.getMediaPath())) {
            BitmapFactory.Options objectOptions = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half the width and half the height, whatever the file's
            // size, unlike the URI branch, which halves only large photos.
            objectOptions.inSampleSize = 2;
            userPhoto = BitmapFactory.decodeFile(dialerPadController.getMediaPath(),
                    objectOptions);
        }

        // photoView is created once and then reused. It is added through setRecordingBar only when
        // it is not yet a child of micFrameLayout, so repeated calls just replace the bitmap.
        if (userPhoto != null) {
            if (photoView == null) {
                photoView = new ColorPickerView(getActivity(), color);
            }
            photoView.setBitmap(userPhoto);
            if (micFrameLayout.indexOfChild(photoView) == -1) {
                micFrameLayout.setRecordingBar(photoView);
            }
        }
    }

    /**
     * Handles one back press by acting on the first state that matches, in this order: the photo
     * preview, the open recipient picker, the open invite view, the dial-pad controller's
     * contacts, hold, ringing, muted and proximity flags, and finally tablet page or phone tab
     * handling.
     */
    public void handleBackPressed() {
        // The photo preview comes before every other state; photoView is nulled so that
        // updateUserPhoto makes a fresh one next time.
        if (micFrameLayout.indexOfChild(photoView) != -1) {
            micFrameLayout.removeRecordingBar();
            photoView = null;

        } else if (micFrameLayout.getRecipientSelectView().isOnscreen()) {
            micFrameLayout.showChrome();

            // When the dim is visible and no onboarding update is pending, the fan is expanded and
            // the picker stays open. Otherwise the picker closes and the dial pad is unlocked.
            if (micFrameLayout.getRecipientSelectView().isDimVisible()
                    && !onboardingStateController.getPendingUpdate()) {
                micFrameLayout.getRecipientSelectView()
                        .getDimView().expandFan();
            } else {
                micFrameLayout.getRecipientSelectView().close(null);
                dialerPadController.setDialpadLocked(false);
            }

        } else if (micFrameLayout.getChannelInviteFriendsView()
                .isOnscreen()) {
            micFrameLayout.getChannelInviteFriendsView().close();

        } else if (dialerPadController.isContactsLoaded()) {
            if (micFrameLayout.getContactDetailView().isGroupDetailShowing()) {
                micFrameLayout.getContactDetailView().hideGroupDetail();
            } else {
                micFrameLayout.getContactDetailView().hideContactDetail();
            }
        } else if (dialerPadController.isOnHold()) {
            micFrameLayout.openMessages();

        } else if (dialerPadController.isRinging()) {
            micFrameLayout.openChannelPanel();

        } else if (dialerPadController.isMutedByUser()) {
            micFrameLayout.showDetailView();

        } else if (dialerPadController.isProximityLock()) {
            micFrameLayout.openContactsView();

        } else if (CordApplication.isTablet) {
            // On tablets the current page decides. MAIN finishes the activity, the other listed
            // pages send a refresh, reset or ring-stop notification, and any other page takes no
            // action.
            DialerPage currentPage = dialerPadController.getCurrentPage();
            if (currentPage == DialerPage.MAIN) {
                getActivity().finish();
            } else if (currentPage == DialerPage.CONTACTS
                    || currentPage == DialerPage.CONTACT_DETAIL) {
                dialerPadController.notifyRefresh();
            } else if (currentPage == DialerPage.SETTINGS) {
                dialerPadController.notifyReset();
            } else if (currentPage == DialerPage.ACTIVITY) {
                dialerPadController.notifyRingStop();
            } else if (currentPage == DialerPage.ADD_CONTACT
                    || currentPage == DialerPage.ADD_CONTACTS_SELECTOR) {
                dialerPadController.notifyRefresh();
            }
        } else {
            // On phones the selected tab index decides. Tabs 0 and 3 finish the activity, and tabs
            // 1, 2 and 4 check a flag on that tab's main button ButtonState to choose between a
            // notification and finishing. Any other index takes no action.
            int index = dialerPadController.getSelectedTab();
            ButtonState state = dialerPadController.getMainButton(index);
            switch (index) {
                case 0:
                    getActivity().finish();
                    break;
                case 1:
                    if (state.secondaryEnabled) {
                        dialerPadController.notifyRingStart();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case 2:
                    if (state.primaryEnabled) {
                        dialerPadController.notifyRefresh();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case 3:
                    getActivity().finish();
                    break;
                case 4:
                    if (state.secondaryEnabled) {
                        dialerPadController.notifyReset();
                    } else {
                        getActivity().finish();
                    }
                    break;
            }
        }
    }

    /**
     * Stores the new color and pushes it to the mic frame's cancel button and to the tooltip, each
     * only if it exists yet.
     */
    public void updateUserColor(int color) {
        userColor = color;
        if (micFrameLayout != null) {
            micFrameLayout.setCancelButtonColor(userColor);
        }
        setUserColor(userColor);
        if (toolTipView != null) {
            toolTipView.setUserColor(userColor);
        }
    }

    public void showOnline() {
        if (offlineBanner != null) {
            offlineBanner.setVisibility(View.GONE);
        }
    }

    public void showOffline() {
        if (offlineBanner != null) {
            offlineBanner.setVisibility(View.VISIBLE);
        }
    }

    public MicFrameLayout getMicFrameLayout() {
        return micFrameLayout;
    }

    public ContactPickerFragment getRecipientSelectView() {
        // Returns null while micFrameLayout is unset.
        return micFrameLayout != null
                ? micFrameLayout.getRecipientSelectView()
                : null;
    }

    public RecordingMicView2 getRecordingMicView() {
        return micFrameLayout.getRecordingMicView();
    }

    public TouchBlockerView getRecordingDim() {
        return micFrameLayout.getRecordingDim();
    }

    public MicBubbleView getMicView() {
        return micFrameLayout.getMicView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Must use the same key that onCreate reads.
        outState.putBoolean("welbebex.intent.extra.DIALER_FRAGMENT_USER_VIEW_BUILT",
                userViewBuilt);
        super.onSaveInstanceState(outState);
    }

    public void setUserViewState(int state) {
        userViewState = state;
    }

    /**
     * Posts the footer change to the mic frame's queue, so it runs after work already queued;
     * nothing happens while micFrameLayout is unset.
     */
    public void hideDim() {
        if (micFrameLayout != null) {
            micFrameLayout.post(new DimHideRunnable(this));
        }
    }

    public void showDim() {
        if (micFrameLayout != null) {
            micFrameLayout.post(new DimShowRunnable(this));
        }
    }

    /**
     * Nothing happens until the mic frame and its picker exist; the wait flag goes straight to the
     * picker's hint text.
     */
    public void setForwardModeHint(boolean wait) {
        if (micFrameLayout != null && micFrameLayout.getRecipientSelectView() != null) {
            micFrameLayout.getRecipientSelectView().setForwardModeHintText(wait);
        }
    }
}
