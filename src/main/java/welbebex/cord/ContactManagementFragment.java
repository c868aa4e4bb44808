/*
 * Hosts a stack of contact panels inside one ContactSelectionLayout: type selection, source
 * selector, add-by-username, contact sync and group creation, plus a recording mic view and a dim
 * overlay. onCreate fetches shared controllers from CordApplication by string key, onAttach stores
 * the host activity, and onResume and onPause add and remove the same four listener objects. The
 * host and controllers push data in through setters that forward to one panel each, several of
 * them guarded against panels not yet built. handleBack closes the topmost open panel, or tells
 * the host the screen is closing and records a task in pendingAction, which onHiddenChanged clears
 * when the fragment is shown again.
 */
package welbebex.cord;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.audio2.RecordingListener;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ColorPickerView;
import welbebex.cord.ui.ContactSelectionLayout;
import welbebex.cord.ui.RecordingMicView2;
import welbebex.cord.ui.TouchBlockerView;
import welbebex.cord.ui.contacts.AddContactView;
import welbebex.cord.ui.contacts.ContactsView;
import welbebex.cord.ui.contacts.GroupCreateView;
import welbebex.cord.ui.contacts.InviteOptionsView;
import welbebex.cord.ui.contacts.SyncContactsView;
import welbebex.cord.util2.BitmapUtils;
import welbebex.cord.util2.FontUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ContactManagementFragment extends Fragment {
    /**
     * Root layout built in onCreateView and returned as the fragment's view; every panel, the mic
     * view and the dim are attached to it.
     */
    ContactSelectionLayout contentView;
    ContactsView contactSourceSelectorView;
    InviteOptionsView typeSelectionView;
    GroupCreateView groupCreationView;
    AddContactView addByUsernameView;
    SyncContactsView contactSyncView;
    /**
     * Cast from the activity in onAttach and set to null in onDetach, so it is null whenever the
     * fragment is detached.
     */
    DialerFragmentListener activityHost;
    int pageIndex;
    /**
     * Parsed from the profile URL in applyLoggedInUser and pushed to each colored panel;
     * setupContentView also reads it for the dim background, so the dim starts with 0 until a user
     * is applied.
     */
    int userColor;
    CurrentUserController currentUserController;
    ContactsManager contactsController;
    WearMessageSender messagesController;
    UploadManager groupsController;
    DialerPadManager dialerPadApplicationController;
    /**
     * Given a task on each close path (NavRefreshTask, PageRefreshTask, ListResetTask) and set
     * back to null by onHiddenChanged when the fragment becomes visible.
     */
    ResultListener pendingAction = null;
    public static String TAG = "ContactManagementFragment";
    /**
     * When true, handleBack skips the onUiPause call on its exit paths.
     */
    private boolean ignoreBackState;
    /**
     * Each listener is created once per fragment instance, so onPause can remove exactly the
     * object that onResume added.
     */
    private ColorPickerListener colorListener = new StatusBarTinter(this);
    private RecordingListener audioRecorderListener = new RecorderCallback(this);
    private UploadObserver groupsListener = new ContactFragmentSlideAction(this);
    private DialerPadListener dialerPadListener = new PhotoCaptureCallback(this);
    ColorPickerModel colorController;
    /**
     * Mic slide animation; animateSlideIn and animateSlideOut each cancel the running one before
     * replacing it, so only one animates translation at a time.
     */
    ValueAnimator slideAnimator;
    private AudioRecorderController audioRecorderController;
    /**
     * Created lazily by loadProfilePhoto with the color of the first call; later calls reuse it
     * and only swap the bitmap.
     */
    ColorPickerView photoView;

    RecordingMicView2 recordingMicView;
    TouchBlockerView recordingDim;

    public ContactManagementFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each controller is looked up by string key and cast, so a key mapped to another type
        // fails here with ClassCastException.
        this.currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
        this.groupsController = (UploadManager) CordApplication.getController("groupsController");
        this.contactsController = (ContactsManager) CordApplication.getController("contactsController");
        this.dialerPadApplicationController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        this.messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        this.audioRecorderController = (AudioRecorderController) CordApplication.getController("audioRecorderController");
        this.colorController = (ColorPickerModel) CordApplication.getController("colorController");
        // Tells the dialer pad controller whether the fragment currently starts hidden.
        this.dialerPadApplicationController.setReady(this.isHidden());
        // The key matches the one written in onSaveInstanceState, so a fragment saved while hidden
        // is hidden again after recreation and the dialer pad is marked ready.
        if(savedInstanceState != null && savedInstanceState.getBoolean("welbebex.bundle.extra.CONTACT_FRAGMENT_HIDDEN")) {
            this.getFragmentManager().beginTransaction().hide(this).commit();
            this.dialerPadApplicationController.setReady(true);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the four listeners are only registered while the fragment is resumed.
        this.groupsController.removeObserver(this.groupsListener);
        this.dialerPadApplicationController.removeListener(this.dialerPadListener);
        this.audioRecorderController.removeListener(this.audioRecorderListener);
        this.colorController.removeListener(this.colorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.groupsController.addObserver(this.groupsListener);
        this.dialerPadApplicationController.addListener(this.dialerPadListener);
        this.audioRecorderController.addListener(this.audioRecorderListener);
        this.colorController.addListener(this.colorListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentView = new ContactSelectionLayout(inflater.getContext());
        this.createTypeSelectionView(inflater.getContext());
        this.createContactSourceSelectorView(inflater.getContext());
        this.createAddByUsernameView(inflater.getContext());
        this.createContactSyncView(inflater.getContext());
        this.createGroupCreationView(inflater.getContext());
        // Must follow all five create calls, because setupContentView hands each panel field to
        // the layout and any panel not yet created would still be null there.
        this.setupContentView(inflater, this.contentView);
        return this.contentView;
    }

    private void setupContentView(LayoutInflater inflater, ContactSelectionLayout contentView) {
        contentView.setTypeSelectionView(this.typeSelectionView);
        contentView.setContactSourceSelectorView(this.contactSourceSelectorView);
        contentView.setAddByUsernameView(this.addByUsernameView);
        contentView.setContactSyncView(this.contactSyncView);
        contentView.setGroupCreationView(this.groupCreationView);
        // The mic view and the dim are built here, after the panels, which is why
        // applyLoggedInUser null-checks them separately.
        this.recordingMicView = new RecordingMicView2(inflater.getContext());
        this.recordingDim = new TouchBlockerView(inflater.getContext());
        // The dim fills its parent and starts invisible, tinted with the current userColor.
        FontUtils.matchParent(this.recordingDim);
        this.recordingDim.setVisibility(View.INVISIBLE);
        this.recordingDim.setBackgroundColor(this.userColor);
        contentView.setRecordingDim(this.recordingDim);
        contentView.setRecordingMicView(this.recordingMicView);
        FontUtils.matchParent(contentView);
        contentView.requestLayout();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Only two animator resources get extra listeners: a null slide-out animator is returned
        // as is, while a null slide-in animator falls back to the default from super.
        if(nextAnim == R.animator.fragment_slide_out_right) {
            Animator animator = AnimatorInflater.loadAnimator(this.getActivity(), nextAnim);
            if(animator != null) {
                animator.addListener(new ModeSwitchListener(this));
            }

            return animator;
        } else if(nextAnim == R.animator.fragment_slide_in_left) {
            Animator slideInAnimator = AnimatorInflater.loadAnimator(this.getActivity(), nextAnim);
            if(slideInAnimator != null) {
                slideInAnimator.addListener(new LayoutAnimationListener(this));
                return slideInAnimator;
            }

            return super.onCreateAnimator(transit, enter, nextAnim);
        } else {
            Animator animator = super.onCreateAnimator(transit, enter, nextAnim);
            return animator;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panel is null if onCreateView never ran; its cursors are released in onDestroy
        // rather than onDestroyView.
        if(this.groupCreationView != null) {
            this.groupCreationView.releaseCursors();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DialerFragmentListener, otherwise this cast throws
        // ClassCastException.
        this.activityHost = (DialerFragmentListener) activity;
        // onAttach runs before onCreate in the fragment lifecycle, so on first attach this field
        // is still null and is fetched here.
        if(this.dialerPadApplicationController == null) {
            this.dialerPadApplicationController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        }

        // On a re-attach the sync panel already exists and is pointed at the new host; on first
        // attach it is null and createContactSyncView sets the manager instead.
        if(this.contactSyncView != null) {
            this.contactSyncView.setSyncManager(this.activityHost);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activityHost = null;
    }

    private void createContactSourceSelectorView(Context context) {
        this.contactSourceSelectorView = new ContactsView(context);
        // -1 is MATCH_PARENT, so the panel fills its parent in both directions.
        this.contactSourceSelectorView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Each of the six buttons gets its own listener object holding a reference to this
        // fragment.
        this.contactSourceSelectorView.setAddByUsernameButtonClickListener(new AddByUsernameClickListener(this));
        this.contactSourceSelectorView.setAddressBookButtonClickListener(new SyncAddressBookClickListener(this));
        this.contactSourceSelectorView.setFacebookButtonClickListener(new FacebookSyncClickListener(this));
        this.contactSourceSelectorView.setGoogleButtonClickListener(new SyncClickListener(this));
        this.contactSourceSelectorView.setBackButtonOnClickListener(new ResetClickListener(this));
        this.contactSourceSelectorView.setInviteFriendsButtonClickListener(new DismissClickListener(this));
    }

    private void createContactSyncView(Context context) {
        this.contactSyncView = new SyncContactsView(context);
        this.contactSyncView.setBackButtonOnClickListener(new ReleaseClickListener(this));
        this.contactSyncView.setBatchDeleteContactsCallback(new ResultsCallback(this));
        // activityHost was set in onAttach, which runs before onCreateView, so the panel receives
        // the current host.
        this.contactSyncView.setSyncManager(this.activityHost);
    }

    private void createGroupCreationView(Context context) {
        this.groupCreationView = new GroupCreateView(context);
        this.groupCreationView.setBackButtonOnClickListener(new BackClickListener(this));
        this.groupCreationView.setQueryCallbackGroup(new FilterCursorProvider(this));
        this.groupCreationView.setRequestCursorForGroupCallback(new QueryCallback(this));
        this.groupCreationView.setQueryCallbackGroup(new SearchCursorProvider(this));
        this.groupCreationView.setRequestCursorForGroupCallback(new GroupQueryCallback(this));
        this.groupCreationView.setGroupCreateCallback(new ContactRowCallback(this));
        this.groupCreationView.setShowTextEntryDialogCallback(new RefreshCallback(this));
    }

    private void createTypeSelectionView(Context context) {
        this.typeSelectionView = new InviteOptionsView(context);
        // The type picker offers two routes, add contact or create group, plus back, each wired to
        // a callback that holds this fragment.
        this.typeSelectionView.setShowAddContactCallback(new AddContactCallback(this));
        this.typeSelectionView.setShowCreateGroupCallback(new AddGroupCallback(this));
        this.typeSelectionView.setBackButtonOnClickListener(new CancelClickListener(this));
    }

    private void createAddByUsernameView(Context context) {
        this.addByUsernameView = new AddContactView(context);
        // The panel fills its parent with MATCH_PARENT in both dimensions; its back button and
        // confirm action each get a listener that holds this fragment.
        this.addByUsernameView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.addByUsernameView.setBackButtonOnClickListener(new SaveClickListener(this));
        this.addByUsernameView.setConfirmCallback(new ShowCallback(this));
    }

    public void setContactSyncData(ArrayList<ArrayList<UserData>> contactSyncData) {
        // Data that arrives before onCreateView builds the sync panel is dropped, not queued.
        if(this.contactSyncView != null) {
            this.contactSyncView.setContacts(contactSyncData);
        }

    }

    public void setContactSource(int source) {
        // Precondition: onCreateView has run, since the sync panel is used without a null check.
        this.contactSyncView.setContactSource(source);
    }

    public void setPendingAction(ResultListener listener) {
        // A pending action is dropped while the sync view is animating in or out; otherwise the
        // view slides in and runs it once it is in place.
        if(this.contactSyncView.slideAnimator == null || !this.contactSyncView.slideAnimator.isRunning()) {
            this.contactSyncView.slideIn(listener);
        }
    }

    public void showSourcePicker() {
        // Acts only while the source selector is onscreen and sets source 1 either way; if the
        // sync panel is not yet shown it slides in and onDimTapped runs on completion, otherwise
        // onDimTapped is called at once.
        if(this.isSourceSelectorShowing()) {
            if(!this.isContactSyncShowing()) {
                this.setContactSource(1);
                this.setPendingAction(new ContactFragmentSourceAction(this));
            } else {
                this.setContactSource(1);
                this.activityHost.onDimTapped();
            }
        }
    }

    public boolean handleBack() {
        // Returns true when the press was consumed inside a panel; stays false when the whole
        // screen is closing or group creation is on its first page.
        boolean handled = false;
        // Called on every back press, before any panel is examined.
        this.dialerPadApplicationController.notifyKeypadReady();
        // Panels are checked top-down: sync, add-by-username, group creation, then source
        // selector; the first one onscreen or sliding in is the one that closes.
        if(!this.contactSyncView.isOnscreen() && !this.contactSyncView.isSlidingIn()) {
            if(!this.addByUsernameView.isOnscreen() && !this.addByUsernameView.isSlidingIn()) {
                if(!this.groupCreationView.isOnscreen() && !this.groupCreationView.isSlidingIn()) {
                    if(!this.contactSourceSelectorView.isOnscreen() && !this.contactSourceSelectorView.isSlidingIn()) {
                        if(!this.ignoreBackState) {
                            this.dialerPadApplicationController.onUiPause();
                        }

                        // Nothing is open, so the host is told the detail closed and a send
                        // started; with no host attached the press only pauses the dialer pad.
                        if(this.activityHost != null) {
                            this.activityHost.onContactDetailClosed();
                            this.activityHost.onSendStarted();
                        }
                    } else {
                        if(!this.ignoreBackState) {
                            this.dialerPadApplicationController.onUiPause();
                        }

                        // Unlike the plain exit, leaving from the source selector records
                        // NavRefreshTask, marks the page not loaded and re-broadcasts the user's
                        // saved color before notifying the host.
                        this.pendingAction = new NavRefreshTask(this);
                        if(this.activityHost != null) {
                            this.dialerPadApplicationController.setPageLoaded(false);
                            this.colorController.notifyColorPicked(this.currentUserController.getUserColor());
                            this.activityHost.onContactDetailClosed();
                            this.activityHost.onSendStarted();
                        }
                    }
                } else if(this.groupCreationView.getCurrentPage() > 0) {
                    if(this.groupCreationView.isPickerShown()) {
                        this.groupCreationView.hidePicker();
                        handled = true;
                    } else {
                        this.groupCreationView.goToPreviousPage();
                        handled = true;
                    }
                } else {
                    // On the first page the page is reset and the groups controller told it
                    // finished, but handled stays false so the caller also acts on the press.
                    this.groupCreationView.resetFirstPage();
                    this.groupsController.notifyFinished();
                }
            } else {
                // The source selector is made visible first, so it is already showing when the
                // add-by-username panel slides away.
                this.contactSourceSelectorView.setVisibility(View.VISIBLE);
                this.addByUsernameView.slideOut(new ContactFragmentCloseAction(this));
                handled = true;
            }
        } else {
            // Sync changes are committed before the panel starts sliding out;
            // ContactFragmentHideAction then shows the panel's content.
            this.contactSyncView.commitSync();
            this.contactSourceSelectorView.setVisibility(View.VISIBLE);
            this.contactSyncView.slideOut(new ContactFragmentHideAction(this));
            handled = true;
        }

        return handled;
    }

    /**
     * Reached from ContactFragmentSlideAction when a groups upload starts: clears the group,
     * records PageRefreshTask and resets the dialer pad pan to 0, 0.
     */
    public final void exitToMainScreen() {
        this.groupCreationView.resetGroup();
        this.pendingAction = new PageRefreshTask(this);
        if(this.activityHost != null) {
            this.activityHost.onContactDetailClosed();
        }

        this.dialerPadApplicationController.notifyPanChanged(0.0F, 0.0F);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible discards whatever close task was recorded on the way out.
        if(!hidden) {
            this.pendingAction = null;
        }

        super.onHiddenChanged(hidden);
    }

    public void clearPendingAction() {
        // Runs only while attached, and through cancelGroupAction it leaves pendingAction holding
        // a ListResetTask rather than null.
        if(this.activityHost != null) {
            this.cancelGroupAction((ResultListener) null);
        }
    }

    public void resetNavBar() {
        if(this.groupCreationView != null) {
            this.groupCreationView.getNavBar().resetContent();
        }

    }

    public void cancelGroupAction(ResultListener listener) {
        // Precondition: the group panel exists, as it is reset without a null check.
        this.groupCreationView.resetGroup();
        this.pendingAction = new ListResetTask(this);
        if(this.activityHost != null) {
            this.activityHost.onContactDetailClosed();
        }

    }

    public void setAddressBookSyncState(int address) {
        // The three sync-state setters forward an int state to the source selector unguarded, so
        // they require onCreateView to have run.
        this.contactSourceSelectorView.setAddressBookSyncState(address);
    }

    public void setFacebookSyncState(int facebook) {
        this.contactSourceSelectorView.setFacebookSyncState(facebook);
    }

    public void setGoogleSyncState(int google) {
        this.contactSourceSelectorView.setGoogleSyncState(google);
    }

    public void setGroupSyncData(ArrayList<ArrayList<UserData>> contacts) {
        if(this.contactSyncView != null) {
            this.contactSyncView.setContacts(contacts);
        }

    }

    public void applyLoggedInUser(UserData user) {
        // Nothing changes when the profile URL is empty; otherwise the color is parsed from that
        // string, and each panel is null-checked because this can run before onCreateView.
        if(!TextUtils.isEmpty(user.getProfileUrl())) {
            this.userColor = BitmapUtils.parseColor(user.getProfileUrl());
            if(this.typeSelectionView != null) {
                this.typeSelectionView.setUserColor(this.userColor);
            }

            if(this.groupCreationView != null) {
                // The group panel receives the whole user record, not just the color.
                this.groupCreationView.setLoggedInUserData(user);
            }

            if(this.contactSourceSelectorView != null) {
                this.contactSourceSelectorView.setUserColor(this.userColor);
            }

            if(this.addByUsernameView != null) {
                this.addByUsernameView.setUserColor(this.userColor);
            }

            if(this.contactSyncView != null) {
                this.contactSyncView.setNavbarColor(this.userColor);
            }

            if(this.recordingMicView != null) {
                this.recordingMicView.setUserColor(this.userColor);
            }

            if(this.recordingDim != null) {
                this.recordingDim.setBackgroundColor(this.userColor);
            }
        }

    }

    public void setGroupPreview(SyncMessage previewMessage) {
        if(this.groupCreationView != null) {
            this.groupCreationView.setGroupPreviewMessageData(previewMessage);
        }

    }

    public void animateSlideIn() {
        // Cancelling first stops a running slide-out from fighting this animation over the mic
        // view's translation.
        if(this.slideAnimator != null) {
            this.slideAnimator.cancel();
        }

        this.recordingMicView.stopPulse();
        float translationX = this.recordingMicView.getTranslationX();
        // Animates translationY from its current value to 0 over 125 ms; the X translation
        // captured at the start is passed to the update listener.
        this.slideAnimator = ValueAnimator.ofFloat(new float[]{this.recordingMicView.getTranslationY(), 0.0F});
        this.slideAnimator.addUpdateListener(new SlideInUpdateListener(this, translationX));
        this.slideAnimator.addListener(new ContentShowListener(this));
        this.slideAnimator.setInterpolator(new DecelerateInterpolator());
        this.slideAnimator.setDuration(125L);
        this.slideAnimator.start();
    }

    public RecordingMicView2 getRecordingMicView() {
        return this.recordingMicView;
    }

    public void animateSlideOut(boolean hide) {
        if(this.slideAnimator != null) {
            this.slideAnimator.cancel();
        }

        // Precondition: the fragment has a view, since getView() is used without a check.
        float viewHeight = (float)this.getView().getHeight();
        // Animates from the current translationY to the mic view's offscreen value over 125 ms,
        // accelerating; the hide flag is passed to the end listener.
        this.slideAnimator = ValueAnimator.ofFloat(new float[]{this.recordingMicView.getTranslationY(), this.recordingMicView.getOffscreenTranslationY()});
        this.slideAnimator.addUpdateListener(new SlideOutUpdateListener(this, viewHeight));
        this.slideAnimator.addListener(new HideAnimationListener(this, hide));
        this.slideAnimator.setInterpolator(new AccelerateInterpolator());
        this.slideAnimator.setDuration(125L);
        this.slideAnimator.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate under the same key to restore the hidden state.
        outState.putBoolean("welbebex.bundle.extra.CONTACT_FRAGMENT_HIDDEN", this.isHidden());
        super.onSaveInstanceState(outState);
    }

    public void loadProfilePhoto(int color) {
        // Two sources: a media URI, loaded through MediaStore and downscaled against the screen,
        // or else a file path decoded with inSampleSize 2, which halves each dimension.
        Bitmap bitmap = null;
        if (dialerPadApplicationController != null && dialerPadApplicationController.getMediaUri() != null) {
            Bitmap source;
            try {
                source = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), dialerPadApplicationController.getMediaUri());
            } catch (FileNotFoundException exception) {
                // On a load failure the user sees a short toast and the method returns before
                // photoView is touched.
                Toast.makeText(this.getActivity(), "Failed to load photo", 0).show();
                exception.printStackTrace();
                return;
            } catch (IOException exception) {
                Toast.makeText(this.getActivity(), "Failed to load photo", 0).show();
                exception.printStackTrace();
                return;
            }

            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Only ratios below 1 take the portrait branch; a square image goes to the height
            // branch below.
            float aspectRatio = (float)source.getWidth() / (float)source.getHeight();
            int scaledWidth = source.getWidth();
            int scaledHeight = source.getHeight();
            // Halve images that are at least twice the screen size
            if(aspectRatio < 1.0F) {
                // Portrait: the width is tested against the screen width and the height follows
                // the ratio. For example, 1500x3000 on a 720-wide screen gives 750x1500.
                if(source.getWidth() >= metrics.widthPixels * 2) {
                    scaledWidth = source.getWidth() / 2;
                } else {
                    scaledWidth = source.getWidth();
                }

                scaledHeight = (int)((float)scaledWidth / aspectRatio);
            } else {
                // Landscape: the height is tested against the screen height and halved, and the
                // width follows the ratio. For example, 4000x3000 on a 1280-high screen gives
                // 2000x1500.
                if(source.getHeight() >= metrics.heightPixels * 2) {
                    scaledHeight = source.getHeight() / 2;
                } else {
                    scaledHeight = source.getHeight();
                }

                scaledWidth = (int)((float)scaledHeight * aspectRatio);
            }

            // filter false scales without bilinear filtering.
            bitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, false);
        } else if (!TextUtils.isEmpty(dialerPadApplicationController.getMediaPath())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(dialerPadApplicationController.getMediaPath(), options);
        }

        // No bitmap means no URI, an empty path or a failed decode, and then the view is left as
        // it was.
        if(bitmap != null) {
            if (this.photoView == null) {
                this.photoView = new ColorPickerView(this.activityHost, color);
            }

            this.photoView.setBitmap(bitmap);
            // The picker is shown only for color 16 while group creation is onscreen, and the
            // child check stops photoView being added to the group panel twice.
            if(color == 16 && this.isGroupCreationShowing() && this.groupCreationView.indexOfChild(this.photoView) == -1) {
                this.groupCreationView.showPicker(this.photoView);
            }
        }
    }

    public boolean isSourceSelectorShowing() {
        // The three visibility checks return false when the panel has not been built.
        return this.contactSourceSelectorView != null && this.contactSourceSelectorView.isOnscreen();
    }

    public boolean isContactSyncShowing() {
        return this.contactSyncView != null && this.contactSyncView.isOnscreen();
    }

    public boolean isGroupCreationShowing() {
        return this.groupCreationView != null && this.groupCreationView.isOnscreen();
    }

    public void setGroupFilter(String filter) {
        // Unguarded: requires the group panel to exist.
        this.groupCreationView.setGroupName(filter);
    }

    public void setGroupCursor(Cursor cursor) {
        // The three cursor setters each feed a different cursor slot of the group panel and drop
        // the cursor if the panel is missing.
        if(this.groupCreationView != null) {
            this.groupCreationView.setMembersCursor(cursor);
        }

    }

    public void appendGroupCursor(Cursor cursor) {
        if(this.groupCreationView != null) {
            this.groupCreationView.setUserCursor(cursor);
        }

    }

    public void updateGroupCursor(Cursor cursor) {
        if(this.groupCreationView != null) {
            this.groupCreationView.setListCursor(cursor);
        }

    }

    public void setGroupSelection(UploadInfo selection) {
        if(this.groupCreationView != null) {
            this.groupCreationView.onPhotoSelected(selection);
        }

    }

    /**
     * True while the host shows the recipient sheet, so leaving this screen returns to it.
     */
    final boolean isForwarding() {
        return this.activityHost != null && this.activityHost.isRecipientSelectShown();
    }

    /**
     * A group could not be created: the nav bar stops loading and the user is told.
     */
    public void showError() {
        // resetNavBar is null-safe; the toast is shown only while attached to an activity.
        this.resetNavBar();
        if(this.getActivity() != null) {
            Toast.makeText(this.getActivity(), "Failed to create group", Toast.LENGTH_SHORT).show();
        }
    }

    public void setIgnoreBackState(boolean state) {
        this.ignoreBackState = state;
    }

    public void setGroupUserData(UserData user) {
        if(this.groupCreationView != null) {
            this.groupCreationView.onUserData(user);
        }

    }

    void trackScreenView(String screenName) {
        // A screen view is sent only while a host is attached and the app tracker is available;
        // the name is set on the tracker before the hit is built.
        if(this.activityHost != null && this.getActivity().getApplication() != null) {
            com.google.android.gms.analytics.Tracker tracker = CordApplication.getTracker(TrackerId.APP_TRACKER);
            if(tracker != null) {
                tracker.setScreenName(screenName);
                tracker.send((new HitBuilders.ScreenViewBuilder()).build());
            }

        }
    }
}
