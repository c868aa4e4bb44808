/*
 * Drives one full-screen watch page that shows either a record button, a contact's record button
 * with a small mic button, or an add-contact button, depending on the GridViewPageObject bound
 * through updateGridViewPage. Touches on its buttons and contact list are forwarded to the shared
 * MessageController, which in turn calls the public animate* methods to move the page through
 * STATIC, PRERECORDING, RECORDING, SELECTING or SENDING and back to STATIC. Each transition is a
 * reusable ValueAnimator whose onAnimationStart sets currentGridViewPageState, and each public
 * method checks that state and isRunning before starting, so repeated or out-of-order calls are
 * ignored. Most animator listeners read gridViewPageObject without a null check, so
 * updateGridViewPage must run before any animation starts. Layout ignores parent bounds and
 * positions every child from the display size.
 */
package welbebex.cord.gridView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

import welbebex.cord.CordWearApplication;
import welbebex.cord.HowToWearActivity;
import welbebex.cord.NewMessageWearActivity;
import welbebex.cord.R;
import welbebex.cord.ReplyWearActivity;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.constants.SharedConstantsW;
import welbebex.cord.contacts.ContactsControllerW;
import welbebex.cord.listView.ContactsListViewAdapter;
import welbebex.cord.message.MessageController;
import welbebex.cord.uiComponents.LargeCircleButton;
import welbebex.cord.uiComponents.PlainCircleButton;
import welbebex.cord.uiComponents.SmallCircleButton;

import java.util.ArrayList;

public class GridViewPage extends FrameLayout {

    private static final String LOG_TAG = "GridViewPage";

    /**
     * Set in the constructor when the hosting context is a NewMessageWearActivity or
     * ReplyWearActivity; it makes attaching start a recording at once, and makes a successful send
     * or a cancelled recording finish the activity instead of animating back to static.
     */
    private boolean shouldFinishActivityAfterRecording = false;
    /**
     * Set only for MICROPHONE pages whose config extra is 1, and read only in onAttachedToWindow,
     * so it takes effect only when updateGridViewPage runs before the page is attached.
     */
    private boolean shouldRecordOnStartup = false;

    /**
     * Null until updateGridViewPage is called. The touch handlers check for null, but the animator
     * listeners do not.
     */
    private GridViewPageObject gridViewPageObject;

    private LargeCircleButton largeCircleButton;
    private PlainCircleButton plainCircleButton;

    private SmallCircleButton smallCircleButton_cancelRecording;
    private SmallCircleButton smallCircleButton_mic;
    private SmallCircleButton smallCircleButton_sending;
    private SmallCircleButton smallCircleButton_next;
    private TextView sendingTextView;
    private WearableListView contactsListView;
    private ContactsListViewAdapter contactsListViewAdapter;

    /**
     * Each of these eight animators is built once in setupAnimators and restarted on every
     * transition rather than recreated.
     */
    private ValueAnimator prerecordingToRecordingAnimator;
    private ValueAnimator prerecordingToStaticAnimator;
    private ValueAnimator recordingAnimator;
    private ValueAnimator recordingToContactListAnimator;
    private ValueAnimator contactListToSendingAnimator;
    private ValueAnimator recordingToSendingAnimator;
    private ValueAnimator sendingToStaticAnimator;
    private ValueAnimator sendingFinishedAnimator;

    /**
     * The page's place in the record-and-send flow. It changes only inside animator start or end
     * listeners, never directly in the public animate* methods.
     */
    public static enum GridViewPageState { STATIC, PRERECORDING, RECORDING, SENDING, SELECTING };
    private GridViewPageState currentGridViewPageState = GridViewPageState.STATIC;

    /**
     * Mirrors the value last pushed to the large button for the prerecording morph. It is reset to
     * 0 when that animation starts and pinned to 1 when either prerecording animation ends.
     */
    private float prerecordingToRecordingFloatValue;
    /**
     * Linear 0 to 1 progress of the 12-second recording timer, pushed to the large button on each
     * frame.
     */
    private float recordingFloatValue;

    /**
     * One-shot listeners handed in by the animate* callers. The two prerecording ones are cleared
     * after firing. The two sending ones are not cleared, so a stored listener fires again on a
     * later end until it is replaced.
     */
    private BasicCallbackW prerecordingToRecordingAnimatorCallback;
    private BasicCallbackW prerecordingToStaticAnimatorCallback;
    private BasicCallbackW sendingToStaticAnimatorCallback;
    private BasicCallbackW sendingFinishedAnimatorCallback;

    /**
     * Holds the page so the anonymous listener classes below can pass it to MessageController,
     * where "this" would mean the inner class.
     */
    private GridViewPage self;

    /**
     * Tells the recording timer's end listener whether the end came from cancelAnimatingRecording.
     * ValueAnimator.cancel() also runs onAnimationEnd, and without this flag a cancel would be
     * treated as a normal stop.
     */
    private boolean recordingAnimatorDidCancel = false;

    private Context context;
    private MessageController messageController;
    private ContactsControllerW contactsController;

    /**
     * Keeps the contact list in step with the contacts controller while the page is attached;
     * registration is tied to attach and detach.
     */
    private ContactsControllerW.ContactsControllerListener contactsControllerListener = new ContactsControllerW.ContactsControllerListener() {

        @Override
        public void onDialerContactsUpdated(final ArrayList<DataMap> dialerContactsDataMap) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only MICROPHONE pages carry a contact list. The listener ignores the passed
                    // map list and reloads the controller's full contact array instead.
                    if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.MICROPHONE) {
                        contactsListViewAdapter.setContactsDataMapArray(contactsController.getAllContactsDataMapArray());
                        contactsListViewAdapter.notifyDataSetChanged();
                    }
                }
            });

        }

    };

    /**
     * Looks up both controllers in the application's registry by string key and casts them. The
     * constructor runs this before anything else, because later calls such as updateGridViewPage
     * and the listener registration dereference these fields.
     */
    private void retrieveDependencies() {
        messageController = (MessageController)CordWearApplication.getControllerAtKey("messageController");
        contactsController = (ContactsControllerW)CordWearApplication.getControllerAtKey("contactsController");
    }

    /**
     * The order matters: context is stored before buildViews because the child views are created
     * from this field. The animators are set up after the views they drive exist.
     */
    public GridViewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        self = this;
        retrieveDependencies();
        this.context = context;
        buildViews();
        setupAnimators();

        // isAssignableFrom also matches subclasses of the two activities, so any subclass host
        // also finishes after recording.
        if (NewMessageWearActivity.class.isAssignableFrom(context.getClass())
                || ReplyWearActivity.class.isAssignableFrom(context.getClass())) {
            shouldFinishActivityAfterRecording = true;
        }
    }

    private void registerListeners() {
        contactsController.addListener(contactsControllerListener);
    }

    private void unregisterListeners() {
        contactsController.removeListener(contactsControllerListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on each attach and removed in onDetachedFromWindow, so a
        // recycled page put back on screen listens again.
        registerListeners();
        // Starts recording as soon as the page is on screen, either because the host activity
        // exists only to record, or because the MICROPHONE page was configured to record on
        // startup.
        if (shouldFinishActivityAfterRecording || shouldRecordOnStartup) {
            messageController.startNewMessageRecording(self);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterListeners();
    }

    /**
     * Chains to the three-argument constructor with null attributes and a default style of 0, so
     * every path runs the same setup.
     */
    public GridViewPage(Context context) {
        this(context, null);
    }

    public GridViewPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void buildViews() {

        // Both colours are resolved once here and used only for the cancel button's fixed colour
        // and the add-contact button's constructor arguments.
        final int circleButtonDarkGrey = getResources().getColor(R.color.circle_button_darkgrey);
        final int circleButtonGrey = getResources().getColor(R.color.circle_button_grey);

        // A tap on the large button starts a recording only on MICROPHONE or CONTACT pages. On
        // ADD_CONTACT pages, or before a page object is bound, it does nothing.
        largeCircleButton = new LargeCircleButton(context) {
            @Override
            protected void onTouchUp() {
                if (gridViewPageObject != null && (gridViewPageObject.getPageType() == GridViewPageObject.PageType.MICROPHONE
                || gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT)) {
                    messageController.startNewMessageRecording(self);
                }
            }
        };
        // Measures the child at its own preferred size at once, so a measured width and height
        // exist before the first layout pass reads them.
        largeCircleButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(largeCircleButton);

        // Shown during prerecording and recording on the left of the large circle. A tap cancels
        // the recording through the controller.
        smallCircleButton_cancelRecording = new SmallCircleButton(context, true, R.drawable.watch_dismiss_small) {
            @Override
            public void onTouchUp() {
                if (gridViewPageObject != null && (gridViewPageObject.getPageType() == GridViewPageObject.PageType.MICROPHONE
                || gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT)) {
                    messageController.cancelNewMessageRecording();
                }
            }
        };
        // The cancel button keeps a fixed dark grey. refreshCircleColors still asks it to update
        // from the current user colour, and what that does with a fixed colour is up to
        // SmallCircleButton.
        smallCircleButton_cancelRecording.setFixedUserColor(circleButtonDarkGrey);
        smallCircleButton_cancelRecording.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(smallCircleButton_cancelRecording);

        // The mic shortcut exists only on CONTACT pages, where it sits to the right of the
        // contact's picture. It starts a recording the same way a tap on the large button does.
        smallCircleButton_mic = new SmallCircleButton(context, true, R.drawable.watch_mic_small) {
            @Override
            public void onTouchUp() {
                if (gridViewPageObject != null && gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    messageController.startNewMessageRecording(self);
                }
            }
        };
        smallCircleButton_mic.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(smallCircleButton_mic);

        // Shares the mic button's slot on the right. The prerecording animation fades it in while
        // it fades the mic out. A tap ends the recording through the controller.
        smallCircleButton_next = new SmallCircleButton(context, true, R.drawable.watch_next_arrow)  {
            @Override
            public void onTouchUp() {
                if (gridViewPageObject != null && (gridViewPageObject.getPageType() == GridViewPageObject.PageType.MICROPHONE
                        || gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT)) {
                    messageController.stopNewMessageRecording();
                }
                // Cleared on every tap, even on page types that do not stop the recording, so the
                // timer's next end is handled as a normal stop.
                recordingAnimatorDidCancel = false;
            }
        };
        smallCircleButton_next.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(smallCircleButton_next);

        // Visible only while sending. A tap asks the controller to cancel the dispatch, with no
        // page-type check.
        smallCircleButton_sending = new SmallCircleButton(context, true, R.drawable.watch_dismiss_small) {
            @Override
            public void onTouchUp() {
                messageController.cancelDispatchingToHandheld(self);
            }
        };
        smallCircleButton_sending.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(smallCircleButton_sending);

        // Used only on ADD_CONTACT pages. A tap opens the how-to screen in a new task; the context
        // is cast to Activity for startActivity.
        plainCircleButton = new PlainCircleButton(context, R.drawable.watch_add_user, circleButtonDarkGrey, -1, circleButtonGrey, -1) {
            @Override
            public void onTouchUp() {
                Intent howtoActivityIntent = new Intent(context, HowToWearActivity.class);
                howtoActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity)context).startActivity(howtoActivityIntent);
            }
        };
        plainCircleButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(plainCircleButton);

        // Status label shown under the sending button. It is capped at half the display width,
        // starts hidden, and is measured now because layoutSmallButtons centres it using its
        // measured size.
        sendingTextView = new TextView(context);
        sendingTextView.setText(context.getResources().getString(R.string.sending_string));
        sendingTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sendingTextView.setTextAppearance(getContext(), R.style.TextAppearance_Wearable_Medium);
        sendingTextView.setTextColor(Color.WHITE);
        sendingTextView.setGravity(Gravity.CENTER);
        sendingTextView.setMaxWidth(CordWearApplication.displayMetrics.widthPixels / 2);
        sendingTextView.setVisibility(GONE);
        sendingTextView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(sendingTextView);

        // The contact picker used after recording on MICROPHONE pages. Its layout params ask for
        // wrap-content height, but layoutChildren always gives it the full screen.
        contactsListView = new WearableListView(context);
        contactsListViewAdapter = new ContactsListViewAdapter(context);
        contactsListView.setAdapter(contactsListViewAdapter);
        contactsListView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contactsListView.setClickListener(new WearableListView.ClickListener() {
            @Override
            public void onClick(WearableListView.ViewHolder viewHolder) {
                Integer tag = (Integer) viewHolder.itemView.getTag();
                // Casts to the adapter's own holder type to read the tapped contact's DataMap,
                // which the controller receives as the chosen recipient.
                DataMap contactDataMap = ((ContactsListViewAdapter.ItemViewHolder)viewHolder).getDataMap();
                messageController.recipientSelected(self, contactDataMap);
            }

            @Override
            public void onTopEmptyRegionClick() {

            }
        });
        addView(contactsListView);
    }

    private void setupAnimators() {

        // These interpolators are shared by every animator. Several update listeners call
        // getInterpolation themselves so that one linear fraction can drive an eased fade and an
        // overshooting scale at once. The overshoot curve with tension 2 passes 1 before settling
        // back to 1.
        final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2f);
        final LinearInterpolator linearInterpolator = new LinearInterpolator();

        // Prerecording to Recording animation
        prerecordingToRecordingAnimator = ValueAnimator.ofFloat(0f, 1f);
        prerecordingToRecordingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction returns the fraction after the overshoot interpolator, so
                // the small buttons briefly scale past 1 and the mic's 1 - value briefly drops
                // below 0 before settling.
                float value = animation.getAnimatedFraction();
                prerecordingToRecordingFloatValue = value;
                largeCircleButton.setPrerecordingToRecordingFloatValue(prerecordingToRecordingFloatValue);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    float alteredValue = 1 - value;
                    smallCircleButton_mic.setAlpha(alteredValue);
                    smallCircleButton_mic.setScaleX(alteredValue);
                    smallCircleButton_mic.setScaleY(alteredValue);
                }
                smallCircleButton_cancelRecording.setAlpha(value);
                smallCircleButton_next.setAlpha(value);
                smallCircleButton_cancelRecording.setScaleX(value);
                smallCircleButton_cancelRecording.setScaleY(value);
                smallCircleButton_next.setScaleX(value);
                smallCircleButton_next.setScaleY(value);
            }
        });
        prerecordingToRecordingAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Switching to PRERECORDING here, rather than in the public method, is what lets
                // animateRecording accept the next step as soon as this animation begins.
                currentGridViewPageState = GridViewPageState.PRERECORDING;
                largeCircleButton.setCurrentButtonState(LargeCircleButton.ButtonState.PRERECORDING);
                largeCircleButton.setPrerecordingToRecordingFloatValue(0f);
                prerecordingToRecordingFloatValue = 0f;
                // The cancel and next buttons are zeroed before they are made visible, so they do
                // not flash at full size for one frame.
                smallCircleButton_cancelRecording.setAlpha(0f);
                smallCircleButton_cancelRecording.setScaleX(0f);
                smallCircleButton_cancelRecording.setScaleY(0f);
                smallCircleButton_next.setAlpha(0f);
                smallCircleButton_next.setScaleX(0f);
                smallCircleButton_next.setScaleY(0f);
                smallCircleButton_cancelRecording.setVisibility(VISIBLE);
                smallCircleButton_next.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the morph to its end value on both the button and the mirrored field,
                // whatever the last frame delivered.
                largeCircleButton.setPrerecordingToRecordingFloatValue(1f);
                prerecordingToRecordingFloatValue = 1f;
                // The listener is dropped after firing, so a later run fires only a listener that
                // was passed in with it.
                if (prerecordingToRecordingAnimatorCallback != null) {
                    prerecordingToRecordingAnimatorCallback.fire();
                    prerecordingToRecordingAnimatorCallback = null;
                }
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    // Removing the fully shrunk mic button stops it from taking touches in the
                    // slot now used by the next button.
                    smallCircleButton_mic.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        prerecordingToRecordingAnimator.setDuration(SharedConstantsW.PRERECORDING_DURATION);
        prerecordingToRecordingAnimator.setInterpolator(overshootInterpolator);

        // The 1-to-0 range given here is never read. The listener derives its values from
        // getAnimatedFraction, which always runs 0 to 1.
        prerecordingToStaticAnimator = ValueAnimator.ofFloat(1f, 0f);
        prerecordingToStaticAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // value runs from 1 to 0 for the large button and the cancel and next buttons,
                // while negatedValue runs from 0 to 1 for the returning mic. With overshoot, value
                // briefly dips below 0.
                float value = 1 - animation.getAnimatedFraction();
                float negatedValue = animation.getAnimatedFraction();
                largeCircleButton.setPrerecordingToRecordingFloatValue(value);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    smallCircleButton_mic.setAlpha(negatedValue);
                    smallCircleButton_mic.setScaleX(negatedValue);
                    smallCircleButton_mic.setScaleY(negatedValue);
                }
                smallCircleButton_cancelRecording.setAlpha(value);
                smallCircleButton_next.setAlpha(value);
                smallCircleButton_cancelRecording.setScaleX(value);
                smallCircleButton_cancelRecording.setScaleY(value);
                smallCircleButton_next.setScaleX(value);
                smallCircleButton_next.setScaleY(value);
            }
        });
        prerecordingToStaticAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Stays in PRERECORDING while collapsing, so animateFromPrerecordingToRecording
                // (which needs STATIC) and animateRecording can be triggered during the collapse.
                currentGridViewPageState = GridViewPageState.PRERECORDING;
                largeCircleButton.setCurrentButtonState(LargeCircleButton.ButtonState.PRERECORDING);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    // The mic must be visible before its first update frame grows it back from 0.
                    smallCircleButton_mic.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Leaves the large button's morph value at 1 even though the state becomes STATIC.
                // The sending-to-static and sending-finished paths reset it to 0 instead.
                largeCircleButton.setPrerecordingToRecordingFloatValue(1f);
                prerecordingToRecordingFloatValue = 1f;
                if (prerecordingToStaticAnimatorCallback != null) {
                    prerecordingToStaticAnimatorCallback.fire();
                    prerecordingToStaticAnimatorCallback = null;
                }

                // STATIC is set only after the listener fires. A listener that starts a new
                // recording therefore still sees PRERECORDING, and
                // animateFromPrerecordingToRecording will ignore it.
                currentGridViewPageState = GridViewPageState.STATIC;
                largeCircleButton.setCurrentButtonState(LargeCircleButton.ButtonState.STATIC);

                smallCircleButton_cancelRecording.setVisibility(GONE);
                smallCircleButton_next.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        prerecordingToStaticAnimator.setDuration(SharedConstantsW.PRERECORDING_DURATION);
        prerecordingToStaticAnimator.setInterpolator(overshootInterpolator);

        // Recording timer: it fills the large button's progress linearly. When it ends on its own,
        // the recording is stopped.
        recordingAnimator = ValueAnimator.ofFloat(0f, 1f);
        recordingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                recordingFloatValue = animation.getAnimatedFraction();
                largeCircleButton.setRecordingFloatValue(recordingFloatValue);
            }
        });
        recordingAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                currentGridViewPageState = GridViewPageState.RECORDING;
                largeCircleButton.setCurrentButtonState(LargeCircleButton.ButtonState.RECORDING);
                // Clears any progress left from the previous recording before the first frame is
                // drawn.
                largeCircleButton.setRecordingFloatValue(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs both on natural completion and after cancel(). The flag skips the stop call
                // when cancelAnimatingRecording caused the end. It also requires a bound
                // MICROPHONE or CONTACT page.
                if (!recordingAnimatorDidCancel && gridViewPageObject != null && (gridViewPageObject.getPageType() == GridViewPageObject.PageType.MICROPHONE
                        || gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT)) {
                    messageController.stopNewMessageRecording();
                }
                // Cleared so the next recording starts from the normal-stop assumption.
                recordingAnimatorDidCancel = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        recordingAnimator.setInterpolator(linearInterpolator);
        // Recordings are shown as at most 12 seconds, i.e. 12000 ms; at the end the listener above
        // stops the recording.
        recordingAnimator.setDuration(12000);

        // Slides the recording controls off to the left while the parked contact list slides in
        // from the right edge and fades in.
        recordingToContactListAnimator = ValueAnimator.ofFloat(0f, 1f);
        recordingToContactListAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                setCircleTranslationX(value);
                setCircleAlpha(1f - value);
                // setContactListViewTranslationX(value) maps 0 to a full width to the right and 1
                // to 0, so the list lands exactly where the circle started.
                setContactListViewTranslationX(value);
                setContactListAlpha(value);
            }
        });
        recordingToContactListAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // SELECTING is the state animateFromContactListViewToSending requires. This
                // animator has no end work; the list simply stays on screen.
                currentGridViewPageState = GridViewPageState.SELECTING;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        recordingToContactListAnimator.setInterpolator(accelerateDecelerateInterpolator);
        recordingToContactListAnimator.setDuration(SharedConstantsW.SLIDE_DURATION);

        // After a contact is picked, pushes the list off to the left and pops in the sending
        // button and label.
        contactListToSendingAnimator = ValueAnimator.ofFloat(0f, 1f);
        contactListToSendingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                float alteredValue = accelerateDecelerateInterpolator.getInterpolation(value);

                // Passing 1 + alteredValue continues the list's slide past centre: at alteredValue
                // 0 the offset is 0, and at 1 it is width * (1 - 2) = -width, fully off the left
                // edge.
                setContactListViewTranslationX(1f + alteredValue);
                setContactListAlpha(1f - alteredValue);

                // The same linear fraction is reused for an overshooting scale, while alpha
                // follows the eased curve computed above.
                value = overshootInterpolator.getInterpolation(value);
                setSendingViewsScale(value);
                setSendingViewsAlpha(alteredValue);
            }
        });
        contactListToSendingAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // SENDING is set at the start so animateFromSendingToStatic and
                // animateSendingSuccess accept calls during the slide.
                currentGridViewPageState = GridViewPageState.SENDING;
                setSendingViewsVisible();
                setSendingViewsScale(0f);
                setSendingViewsAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The progress spinner on the sending button starts only once the slide is
                // finished.
                startSendingAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        contactListToSendingAnimator.setInterpolator(linearInterpolator);
        contactListToSendingAnimator.setDuration(SharedConstantsW.SLIDE_DURATION);

        // Goes straight from recording to sending, skipping the contact list. Used when the
        // recipient is already known, as on contact pages: the circle slides left and fades while
        // the sending views pop in.
        recordingToSendingAnimator = ValueAnimator.ofFloat(0f, 1f);
        recordingToSendingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                float alteredValue = accelerateDecelerateInterpolator.getInterpolation(value);
                setCircleTranslationX(alteredValue);
                setCircleAlpha(1f - alteredValue);

                value = overshootInterpolator.getInterpolation(value);
                setSendingViewsScale(value);
                setSendingViewsAlpha(alteredValue);
            }
        });
        recordingToSendingAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                currentGridViewPageState = GridViewPageState.SENDING;
                setSendingViewsVisible();
                setSendingViewsScale(0f);
                setSendingViewsAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startSendingAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        recordingToSendingAnimator.setInterpolator(linearInterpolator);
        recordingToSendingAnimator.setDuration(SharedConstantsW.SLIDE_DURATION);


        // The 1-to-0 range is again unused. The listener works only from getAnimatedFraction,
        // shrinking the sending views while the large button (and the mic on contact pages) grows
        // back in place.
        sendingToStaticAnimator = ValueAnimator.ofFloat(1f, 0f);
        sendingToStaticAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();

                // Both curves come from one fraction. At fraction 0.25, the sending views get
                // interpolate(0.75) of about 0.85, while the large button's alpha gets
                // interpolate(0.25) of about 0.15 and its scale follows the overshoot curve.
                float alteredValue = 1f - value;
                alteredValue = accelerateDecelerateInterpolator.getInterpolation(alteredValue);
                setSendingViewsScale(alteredValue);
                setSendingViewsAlpha(alteredValue);

                alteredValue = accelerateDecelerateInterpolator.getInterpolation(value);
                value = overshootInterpolator.getInterpolation(value);

                largeCircleButton.setScaleX(value);
                largeCircleButton.setScaleY(value);
                largeCircleButton.setAlpha(alteredValue);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    smallCircleButton_mic.setScaleX(value);
                    smallCircleButton_mic.setScaleY(value);
                    smallCircleButton_mic.setAlpha(alteredValue);
                }
            }
        });
        sendingToStaticAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The reset happens at start: the state becomes STATIC at once, the sending views
                // and spinner stop, and the circle is moved back from its off-screen left position
                // so it can scale up in the centre.
                currentGridViewPageState = GridViewPageState.STATIC;
                setSendingViewsGone();
                stopSendingAnimation();
                smallCircleButton_next.setVisibility(GONE);
                smallCircleButton_cancelRecording.setVisibility(GONE);
                largeCircleButton.setCurrentButtonState(LargeCircleButton.ButtonState.STATIC);
                // The morph value goes back to 0 here, unlike the prerecording collapse, so the
                // next recording starts its morph from the beginning.
                largeCircleButton.setPrerecordingToRecordingFloatValue(0f);
                setCircleTranslationX(0f);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    smallCircleButton_mic.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires without clearing, so the stored listener also fires after any later run
                // unless a new one replaces it.
                if (sendingToStaticAnimatorCallback != null) sendingToStaticAnimatorCallback.fire();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        sendingToStaticAnimator.setInterpolator(linearInterpolator);
        sendingToStaticAnimator.setDuration(SharedConstantsW.SLIDE_DURATION);


        // Success exit: the sending views grow from scale 1 to 2 while fading out, and the large
        // button returns exactly as in the sending-to-static path.
        sendingFinishedAnimator = ValueAnimator.ofFloat(0f, 1f);
        sendingFinishedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();

                float alteredValue = accelerateDecelerateInterpolator.getInterpolation(value);
                float reverseValue = accelerateDecelerateInterpolator.getInterpolation(1f - value);
                value = overshootInterpolator.getInterpolation(value);

                // Example: at fraction 0.5 the eased value is 0.5, so the sending views are at
                // scale 1.5 and alpha 0.5.
                setSendingViewsScale(1f + alteredValue);
                setSendingViewsAlpha(reverseValue);

                largeCircleButton.setScaleX(value);
                largeCircleButton.setScaleY(value);
                largeCircleButton.setAlpha(alteredValue);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    smallCircleButton_mic.setScaleX(value);
                    smallCircleButton_mic.setScaleY(value);
                    smallCircleButton_mic.setAlpha(alteredValue);
                }
            }
        });
        sendingFinishedAnimator.addListener(new ValueAnimator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Uses the same reset as the sending-to-static start, so both exits leave the page
                // in an identical STATIC layout.
                currentGridViewPageState = GridViewPageState.STATIC;
                setSendingViewsGone();
                stopSendingAnimation();
                smallCircleButton_next.setVisibility(GONE);
                smallCircleButton_cancelRecording.setVisibility(GONE);
                largeCircleButton.setCurrentButtonState(LargeCircleButton.ButtonState.STATIC);
                largeCircleButton.setPrerecordingToRecordingFloatValue(0f);
                setCircleTranslationX(0f);
                if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
                    smallCircleButton_mic.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fired without clearing, like the sending-to-static listener.
                if (sendingFinishedAnimatorCallback != null) sendingFinishedAnimatorCallback.fire();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        sendingFinishedAnimator.setInterpolator(linearInterpolator);
        sendingFinishedAnimator.setDuration(SharedConstantsW.SLIDE_DURATION);

    }

    /**
     * Lets FrameLayout measure the children, then forces the page itself to the full display size
     * whatever the parent offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(CordWearApplication.displayMetrics.widthPixels, CordWearApplication.displayMetrics.heightPixels);
    }

    /**
     * The frame passed in is ignored. Every child position is computed from the display metrics in
     * layoutChildren.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    public GridViewPageObject getGridViewPageObject() {
        return gridViewPageObject;
    }

    public GridViewPageState getGridViewPageState() {
        return currentGridViewPageState;
    }

    /**
     * Places the large button using its measured size. The horizontal margin is also used as the
     * top offset, so the button is vertically centred only on a square display; e.g. width 320 and
     * button 200 give bounds 60,60 to 260,260.
     */
    private void layoutChildren() {
        int width = CordWearApplication.displayMetrics.widthPixels;
        int height = CordWearApplication.displayMetrics.heightPixels;

        int largeCircleButton_width = largeCircleButton.getMeasuredWidth();
        int largeCircleButton_height = largeCircleButton.getMeasuredHeight();
        int largCircleButton_margin = (width - largeCircleButton_width) / 2;
        largeCircleButton.layout(largCircleButton_margin,
                largCircleButton_margin,
                largCircleButton_margin + largeCircleButton_width,
                largCircleButton_margin + largeCircleButton_height);
        // The add-contact button takes exactly the large button's bounds. Only one of the two is
        // visible at a time.
        plainCircleButton.layout(largCircleButton_margin,
                largCircleButton_margin,
                largCircleButton_margin + largeCircleButton_width,
                largCircleButton_margin + largeCircleButton_height);

        layoutSmallButtons();

        // The contact list always covers the whole screen. It is hidden or pushed aside by
        // visibility and translation, not by layout.
        contactsListView.layout(0, 0, CordWearApplication.displayMetrics.widthPixels, CordWearApplication.displayMetrics.heightPixels);
    }

    /**
     * Centres each side button on an edge of the large circle. With width 320, large 200 and small
     * 60: top = 130, left = 60 - 30 = 30 and right = 320 - 30 - 60 = 230, so the buttons are
     * centred at x 60 and 260, the circle's edges.
     */
    private void layoutSmallButtons() {
        int width = CordWearApplication.displayMetrics.widthPixels;
        // Uses the configured circle diameters rather than measured widths, so these positions
        // assume the buttons measure at those diameters.
        int large_circle_width = CordWearApplication.dimensions.largeCircleDiameter;
        int small_circle_width = CordWearApplication.dimensions.smallCircleDiameter;
        int small_margin_top = (width - small_circle_width) / 2;
        int small_margin_left_leftSide = ((width - large_circle_width) / 2) - (small_circle_width / 2);
        int small_margin_left_rightSide = width - small_margin_left_leftSide - small_circle_width;

        smallCircleButton_cancelRecording.layout(small_margin_left_leftSide,
                small_margin_top,
                small_margin_left_leftSide + small_circle_width,
                small_margin_top + small_circle_width);
        // The mic and next buttons share one slot. The prerecording animators fade one in while
        // the other fades out.
        smallCircleButton_mic.layout(small_margin_left_rightSide,
                small_margin_top,
                small_margin_left_rightSide + small_circle_width,
                small_margin_top + small_circle_width);
        smallCircleButton_next.layout(small_margin_left_rightSide,
                small_margin_top,
                small_margin_left_rightSide + small_circle_width,
                small_margin_top + small_circle_width);

        // The sending button is centred on both axes using the width alone, which again assumes a
        // square screen.
        int small_center_margin = (width - small_circle_width) / 2;
        smallCircleButton_sending.layout(small_center_margin,
                small_center_margin,
                small_center_margin + small_circle_width,
                small_center_margin + small_circle_width);

        int sendingTextView_width = sendingTextView.getMeasuredWidth();
        int sendingTextView_height = sendingTextView.getMeasuredHeight();
        int sendingTextView_marginLeft = (width - sendingTextView_width) / 2;
        // Places the label half a button below the sending button. With margin 130 and small 60,
        // top = 130 + 90 = 220, 30 px under the button's bottom at 190.
        int sendingTextView_marginTop = (int)(small_center_margin + (small_circle_width * 1.5));
        sendingTextView.layout(sendingTextView_marginLeft,
                sendingTextView_marginTop,
                sendingTextView_marginLeft + sendingTextView_width,
                sendingTextView_marginTop + sendingTextView_height);
    }

    /**
     * Forwards to the large, mic and add-contact buttons so each can drop a touch in progress. The
     * cancel, next and sending buttons are not included.
     */
    public void invalidateButtonTouches() {
        largeCircleButton.updateButtonIsTouchCancel();
        smallCircleButton_mic.updateButtonIsTouchCancel();
        plainCircleButton.updateButtonIsTouchCancel();
    }

    /**
     * Binds a page object and configures the views for its type. It refreshes colours first, then
     * each branch chooses which main button is shown. setLargeCircleButtonVisible and
     * setPlainCircleButtonVisible hide every small button, so any button a branch wants must be
     * shown after that call.
     */
    public void updateGridViewPage(GridViewPageObject gridViewPageObject) {
        this.gridViewPageObject = gridViewPageObject;

        refreshCircleColors();

        switch (gridViewPageObject.getPageType()) {
            case MICROPHONE:
                // A config extra of exactly 1 turns on recording at attach. Any other value turns
                // it off, so a rebound page does not inherit an earlier setting.
                if (gridViewPageObject.getConfigExtra() == 1) {
                    shouldRecordOnStartup = true;
                } else {
                    shouldRecordOnStartup = false;
                }
                setLargeCircleButtonVisible();
                largeCircleButton.setButtonMode(LargeCircleButton.ButtonMode.MICROPHONE);
                // Fills the list and parks it visible but transparent, one width off to the right,
                // ready for the slide-in after recording.
                contactsListViewAdapter.setContactsDataMapArray(contactsController.getAllContactsDataMapArray());
                contactsListViewAdapter.notifyDataSetChanged();
                setContactListViewOffscreen();
                break;

            case CONTACT:
                setLargeCircleButtonVisible();
                largeCircleButton.setButtonMode(LargeCircleButton.ButtonMode.CONTACT);
                contactsListView.setVisibility(GONE);
                shouldRecordOnStartup = false;
                // The contact picture arrives through a callback and is handed to the large button
                // whenever it fires.
                gridViewPageObject.fetchContactImageAsBitmap(new BasicCallbackW() {
                    @Override
                    public void fire(Bitmap fetchedBitmap) {
                        largeCircleButton.setContactBitmap(fetchedBitmap);
                    }
                });
                // The mic is re-shown after setLargeCircleButtonVisible hid it.
                smallCircleButton_mic.setVisibility(VISIBLE);
                break;

            // Add-contact pages show only the plain button. The list is hidden and nothing records
            // on attach.
            case ADD_CONTACT:
                setPlainCircleButtonVisible();
                shouldRecordOnStartup = false;
                contactsListView.setVisibility(GONE);
                break;
        }
    }
    /**
     * Re-reads the current user colour into the large and small buttons. The add-contact button
     * keeps the colours it was built with.
     */
    private void refreshCircleColors() {
        largeCircleButton.updateColorFromCurrentUserColor();
        smallCircleButton_cancelRecording.updateColorFromCurrentUserColor();
        smallCircleButton_mic.updateColorFromCurrentUserColor();
        smallCircleButton_sending.updateColorFromCurrentUserColor();
        smallCircleButton_next.updateColorFromCurrentUserColor();
    }

    /**
     * The two main buttons are mutually exclusive. Each switch also clears all small buttons and
     * the sending label.
     */
    public void setPlainCircleButtonVisible() {
        plainCircleButton.setVisibility(VISIBLE);
        largeCircleButton.setVisibility(GONE);
        setSmallCircleButtonsGone();
    }

    public void setLargeCircleButtonVisible() {
        plainCircleButton.setVisibility(GONE);
        largeCircleButton.setVisibility(VISIBLE);
        setSmallCircleButtonsGone();
    }

    /**
     * Also hides the sending label, so this works as a full reset of the secondary views.
     */
    public void setSmallCircleButtonsGone() {
        smallCircleButton_cancelRecording.setVisibility(GONE);
        smallCircleButton_mic.setVisibility(GONE);
        smallCircleButton_sending.setVisibility(GONE);
        smallCircleButton_next.setVisibility(GONE);
        sendingTextView.setVisibility(GONE);
    }

    /**
     * Returns the small buttons to their idle layout. On CONTACT pages the mic's alpha and scale
     * are restored to 1, because the prerecording animation leaves it at 0.
     */
    private void resetToStatic() {
        smallCircleButton_cancelRecording.setVisibility(GONE);
        smallCircleButton_sending.setVisibility(GONE);
        smallCircleButton_next.setVisibility(GONE);
        if (gridViewPageObject.getPageType() == GridViewPageObject.PageType.CONTACT) {
            smallCircleButton_mic.setVisibility(VISIBLE);
            smallCircleButton_mic.setAlpha(1f);
            smallCircleButton_mic.setScaleX(1f);
            smallCircleButton_mic.setScaleY(1f);
        } else {
            smallCircleButton_mic.setVisibility(GONE);
        }
    }

    /**
     * Visible but transparent and one screen width to the right, matching
     * setContactListViewTranslationX(0) so the slide-in starts without a jump.
     */
    private void setContactListViewOffscreen() {
        contactsListView.setVisibility(VISIBLE);
        contactsListView.setAlpha(0f);
        contactsListView.setTranslationX(CordWearApplication.displayMetrics.widthPixels);
    }

    /**
     * Passes the target amplitude straight to the large button.
     */
    public void setLargeCircleButtonTargetAmplitude(double targetAmplitude) {
        largeCircleButton.setTargetAmplitude(targetAmplitude);
    }

    private void setCircleTranslationX(float value) {
        // Maps 0 to no offset and 1 to a full width to the left, truncated to whole pixels; e.g.
        // 0.5 on a 320 px screen gives -160.
        int translationX = (int)((-1 * value) * CordWearApplication.displayMetrics.widthPixels);
        largeCircleButton.setTranslationX(translationX);
        // The cancel and next buttons move and fade with the circle, so the whole recording
        // cluster leaves together. The mic is not moved.
        smallCircleButton_cancelRecording.setTranslationX(translationX);
        smallCircleButton_next.setTranslationX(translationX);
    }

    private void setCircleAlpha(float value) {
        largeCircleButton.setAlpha(value);
        smallCircleButton_cancelRecording.setAlpha(value);
        smallCircleButton_next.setAlpha(value);
    }

    private void setContactListViewTranslationX(float value) {
        // Maps 0 to a full width to the right, 1 to on-screen, and 2 to a full width to the left.
        // Both list animators rely on this range.
        int translationX = (int)(CordWearApplication.displayMetrics.widthPixels * (1f - value));
        contactsListView.setTranslationX(translationX);
    }

    private void setContactListAlpha(float value) {
        contactsListView.setAlpha(value);
    }

    private void setSendingViewsVisible() {
        smallCircleButton_sending.setVisibility(VISIBLE);
        sendingTextView.setVisibility(VISIBLE);
    }

    private void setSendingViewsGone() {
        smallCircleButton_sending.setVisibility(GONE);
        sendingTextView.setVisibility(GONE);
    }

    /**
     * Scales the sending button and its label together so they pop in and out as a unit.
     */
    private void setSendingViewsScale(float value) {
        smallCircleButton_sending.setScaleX(value);
        smallCircleButton_sending.setScaleY(value);
        sendingTextView.setScaleX(value);
        sendingTextView.setScaleY(value);
    }

    private void setSendingViewsAlpha(float value) {
        smallCircleButton_sending.setAlpha(value);
        sendingTextView.setAlpha(value);
    }

    /**
     * Starts the sending button's progress animation; called only from the end of the two slides
     * into SENDING.
     */
    private void startSendingAnimation() {
        smallCircleButton_sending.startProgressAnimation();
    }

    private void stopSendingAnimation() {
        smallCircleButton_sending.stopProgressAnimation();
    }

    /**
     * Starts only from STATIC with the morph not running. The listener is stored only when the
     * animation actually starts, so a rejected call never fires its listener.
     */
    public void animateFromPrerecordingToRecording(BasicCallbackW listener) {
        if (currentGridViewPageState == GridViewPageState.STATIC && !prerecordingToRecordingAnimator.isRunning()) {
            prerecordingToRecordingAnimatorCallback = listener;
            Log.v(LOG_TAG, "animateFromPrerecordingToRecording");
            prerecordingToRecordingAnimator.start();
        }
    }

    /**
     * Accepted from any non-static state. The stored listener is replaced only when the animation
     * starts.
     */
    public void animateFromSendingToStatic(BasicCallbackW listener) {
        if (currentGridViewPageState != GridViewPageState.STATIC && !sendingToStaticAnimator.isRunning()) {
            sendingToStaticAnimatorCallback = listener;
            sendingToStaticAnimator.start();
        }
    }

    /**
     * For the record-only host activities the activity is simply finished, and the listener is
     * never called.
     */
    public void animateSendingSuccess(BasicCallbackW listener) {
        if (shouldFinishActivityAfterRecording) {
            ((Activity)context).finish();
        } else if (currentGridViewPageState != GridViewPageState.STATIC) {
            // The listener is replaced even if the success animation is already running, so that
            // run's end fires the newer listener.
            sendingFinishedAnimatorCallback = listener;
            if (!sendingFinishedAnimator.isRunning()) {
                sendingFinishedAnimator.start();
            }
        }
    }

    /**
     * Requires PRERECORDING, which the prerecording morph sets when it starts, so the timer can
     * begin while the morph is still playing.
     */
    public void animateRecording() {
        if (currentGridViewPageState == GridViewPageState.PRERECORDING && !recordingAnimator.isRunning()) {
            recordingAnimator.start();
        }
    }

    /**
     * The flag is raised only around cancel(), which runs the timer's end listener before
     * returning, so that listener skips the stop call. It is then lowered for the next recording.
     */
    public void cancelAnimatingRecording(BasicCallbackW listener) {
        recordingAnimatorDidCancel = true;
        recordingAnimator.cancel();
        recordingAnimatorDidCancel = false;
        // Record-only host activities are finished. Otherwise the buttons collapse back to static,
        // with the newest listener fired at the end.
        if (shouldFinishActivityAfterRecording) {
            ((Activity)context).finish();
        } else {
            prerecordingToStaticAnimatorCallback = listener;
            if (!prerecordingToStaticAnimator.isRunning()) {
                prerecordingToStaticAnimator.start();
            }
        }
    }

    /**
     * Cancels the timer with the flag lowered, so if the timer was running its end listener still
     * stops the recording on MICROPHONE and CONTACT pages.
     */
    public void stopAnimatingRecording() {
        recordingAnimatorDidCancel = false;
        recordingAnimator.cancel();
    }

    /**
     * Accepted only during RECORDING, so the list slides in once per recording.
     */
    public void animateFromRecordingToContactListView() {
        if (currentGridViewPageState == GridViewPageState.RECORDING && !recordingToContactListAnimator.isRunning()) {
            recordingToContactListAnimator.start();
        }
    }

    /**
     * Accepted only during SELECTING, i.e. after the list has begun sliding in.
     */
    public void animateFromContactListViewToSending() {
        if (currentGridViewPageState == GridViewPageState.SELECTING && !contactListToSendingAnimator.isRunning()) {
            contactListToSendingAnimator.start();
        }
    }

    /**
     * The alternative to the contact list: also requires RECORDING, and leads to the same SENDING
     * state and spinner.
     */
    public void animateFromRecordingToSending() {
        if (currentGridViewPageState == GridViewPageState.RECORDING && !recordingToSendingAnimator.isRunning()) {
            recordingToSendingAnimator.start();
        }
    }

}
