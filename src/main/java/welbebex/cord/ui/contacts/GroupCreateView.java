/*
 * Hosts the group-creation flow: a nav bar on top, a pager that cannot be swiped, and a next
 * button that slides up from below. The constructor connects the adapter to small listener classes
 * that hold this view and change its fields directly. A click on the next button or on the nav bar
 * arrow runs NextStepAction, which moves through pages 0 to 2. On the last page it either calls
 * finishCallback or builds an upload and passes the payload to groupCreateCallback. Slide
 * animations keep animating, animationState and lastAnimationDirection in step through their
 * listeners.
 */
package welbebex.cord.ui.contacts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.callback2.TimestampHolder;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;
import welbebex.cord.selection.UploadInfo;
import welbebex.cord.ui.ActionButton;
import welbebex.cord.ui.BitmapRegion;
import welbebex.cord.ui.ColorPickerView;
import welbebex.cord.ui.NavBarContainer;
import welbebex.cord.ui.onboarding.NonSwipeableViewPager;
import welbebex.cord.util2.FontUtils;

import java.util.ArrayList;

public class GroupCreateView extends NavBarContainer {

    NonSwipeableViewPager pager;
    ResultListener nextAction;
    final ActionButton nextButton;
    /**
     * Set by the slide listeners: animationState is -1 while sliding in, 1 while sliding out and 0
     * when idle.
     */
    boolean animating = false;
    int animationState = 0;
    private Rect visibleFrame = new Rect();
    /**
     * 1 after a slide-out has ended, 0 after a slide-in ended or before any slide;
     * ScreenToggleListener reads it to avoid repeating a slide.
     */
    int lastAnimationDirection = 0;
    private ValueAnimator slideAnimator;
    private int userColor;
    private ColorPickerView pickerView;
    private boolean pickerShown;
    /**
     * Members confirmed on page 0; resetGroup sets it back to null.
     */
    ArrayList<String> selectedMembers;
	GroupCreatePagerAdapter pagerAdapter;
	DialerPadManager dialerController = (DialerPadManager)CordApplication.getController("dialerPadApplicationController");
	private ResultListener groupCreateCallback;
	GroupCreationPayload groupPayload;
	ResultListener finishCallback;
	UploadManager groupsController = (UploadManager)CordApplication.getController("groupsController");
	private int defaultColor = Color.BLACK;

    public GroupCreateView(Context context) {
        this(context, null);
    }

    public GroupCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The adapter gets its color, confirm, arrow and page-change listeners here, each holding this
     * view, so page events reach the nav bar and next button.
     */
    public GroupCreateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNavbarType(7);
        getNavBar().getTitleTextView().setText(R.string.inst_create_group);

		setBackgroundColor(getResources().getColor(R.color.window_bg_color));

        pager = new NonSwipeableViewPager(context);

        FontUtils.matchParent(pager);
        addView(pager);
		addHorizontalShadow();

		pagerAdapter = new GroupCreatePagerAdapter();
		pagerAdapter.setColorPickedCallback(new CreateGroupColorListener(this));
		pagerAdapter.setConfirmUsersCallback(new ScreenToggleListener(this));
		pagerAdapter.setRightArrowToggleCallback(new NavigationToggleListener(this));
		pager.setAdapter(pagerAdapter);
		pagerAdapter.setPageChangeCallback(new PageTitleListener(this));

        nextAction = new NextStepAction(this);

        // One listener serves both the next button and the nav bar's right arrow, so both run the
        // same NextStepAction.
        NextButtonClickListener clickListener = new NextButtonClickListener(this);
		nextButton = new ActionButton(context);
        nextButton.setHasHorizontalShadowAtTop(true);
        nextButton.setTextAndColor(getResources().getString(R.string.ob_edu_next_message), -1);
        // The button is as tall as the nav bar, since both use getCircleUnitWidth.
        nextButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getCircleUnitWidth()));
		addView(nextButton);
		nextButton.setOnClickListener(clickListener);

		getNavBar().setRightArrowButtonOnClickListener(clickListener);
	}

    public int getCurrentPage() {
        if (pager != null) {
            return pager.getCurrentItem();
        }

        return -1;
    }

	public void resetFirstPage() {

		int i = getCurrentPage();

		if (i == 0) {

			if (pagerAdapter.getCurrentView() != null) {
				((MembersInputView)pagerAdapter.getCurrentView()).hideKeyboard();
			}
		}
    }

    /**
     * Clamps to the last page: with three pages, goToPage(5) shows page 2.
     */
    public void goToPage(int index) {
    	int lastIndex = pager.getAdapter().getCount() - 1;
        int i = Math.min(index, lastIndex);
        pager.setCurrentItem(i);
    }

    public int getGroupColor() {
    	return pagerAdapter.getGroupColor();
    }
    
    /**
     * Never goes below 0: on page 0 it stays on page 0.
     */
    public void goToPreviousPage() {
		int c = pager.getCurrentItem();
		c = Math.max(c-1, 0);
		pager.setCurrentItem(c);
	}

	public void setMembersCursor(Cursor cursor) {
		pagerAdapter.setMemberCursor(cursor);
	}

	/**
	 * The nav bar takes the top getCircleUnitWidth pixels and the pager fills from there to the
	 * bottom. The color picker, when shown, overlays from the top-left corner.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int menuWidth = getCircleUnitWidth();

		// Layout NavBar the way we want it
		getNavBar().layout(l,t,r,t+menuWidth);

        getWindowVisibleDisplayFrame(visibleFrame);

		if (nextButton != null) {
            // Laid out with its top at the bottom edge, so the button is off-screen until a
            // slide-out moves it up by its own height.
            nextButton.layout(l, b, l + nextButton.getMeasuredWidth(), b + nextButton.getMeasuredHeight());
            pager.layout(0, menuWidth, getWidth(), b);
		}
		
		if (pickerView != null) {
			pickerView.layout(l, t, l+pickerView.getMeasuredWidth(), t+pickerView.getMeasuredHeight());
		}

		layoutHorizontalShadow(getWidth());

	}

	public void setQueryCallbackGroup(CursorHandler queryCallback) {
		pagerAdapter.setQueryCallback(queryCallback);
	}

	public void setUserCursor(Cursor c) {
		pagerAdapter.setConfirmCursor(c);
	}

	public void setLoggedInUserData(UserData u) {
		pagerAdapter.setLoggedInUserData(u);
	}

	/**
	 * The color is kept here for the picker and sent to the nav bar, the adapter (as the group
	 * color) and the next button.
	 */
	public void setUserColor(int c) {
		this.userColor = c;
		getNavBar().setUserColor(c);
		pagerAdapter.setGroupColor(c);
		nextButton.setButtonColor(c);
	}

	/**
	 * Does nothing unless page 0 is showing and its view exists; then it clears the members view,
	 * the adapter state, the finish callback and the nav bar pulse and arrow.
	 */
	public void resetGroup() {

		if (pager.getCurrentItem() == 0) {

			if (pagerAdapter.getCurrentView() != null) {
				selectedMembers = null;
				((MembersInputView)pagerAdapter.getCurrentView()).clear();
				pagerAdapter.reset();
				finishCallback = null;
				getNavBar().hidePulseAndArrow();
			}
		}
	}

	/**
	 * Moves the button from its current offset to minus its height, bringing it into view. If a
	 * slide-in is running it is only cancelled and nothing new starts, so the button stays where
	 * it stopped until called again. During a slide-out this call does nothing.
	 */
	public void slideOut() {
		if (animating && animationState == -1) {
			slideAnimator.cancel();
		} else if (!animating) {
			slideAnimator = ValueAnimator.ofFloat(nextButton.getTranslationY(), -nextButton.getHeight());
			slideAnimator.setDuration(175);
			slideAnimator.addListener(new NextButtonSlideOutListener(this));
			slideAnimator.addUpdateListener(new NextButtonSlideOutUpdate(this));
			slideAnimator.start();
		}
	}
	
	final void onSlideFinished() {
		
	}
	
	/**
	 * The picker gets the current user color and is laid out over the top-left corner by onLayout.
	 */
	public void showPicker(ColorPickerView s) {
		this.pickerView = s;
		pickerView.setUserColor(userColor);

		addView(pickerView);
		this.pickerShown = true;
	}
	
	/**
	 * pickerShown becomes false even if the picker was not a child.
	 */
	public void hidePicker() {
		
		if (indexOfChild(pickerView) != -1) {
			removeView(pickerView);
			this.pickerView = null;
		}
		
		this.pickerShown = false;
	}

	public boolean isPickerShown() {
		return pickerShown;
	}

	public void slideIn() {
		animateSlide(175);
	}
	
	/**
	 * Mirror of slideOut: returns the button to offset 0, below the bottom edge. It cancels a
	 * running slide-out and ignores calls made during a slide-in.
	 */
	public void animateSlide(int durationMillis) {

		if (animating && animationState == 1) {
			slideAnimator.cancel();
		} else if (!animating) {
			slideAnimator = ValueAnimator.ofFloat(nextButton.getTranslationY(), 0);
			slideAnimator.setDuration(durationMillis);
			slideAnimator.addListener(new NextButtonSlideInListener(this));
			slideAnimator.addUpdateListener(new NextButtonSlideInUpdate(this));
			slideAnimator.start();
		}
	}

	public void setTakePhotoCallback(ResultListener resultListener) {
		
	}

	public void setListCursor(Cursor c) {
		pagerAdapter.setListCursor(c);
	}

	public void setRequestCursorForGroupCallback(ResultListener cb) {
		pagerAdapter.setRequestCursorForGroupCallback(cb);
	}

	/**
	 * A non-null finishCallback makes page 2's next action call it in place of the upload path.
	 */
	public void setGroupPhoto(Bitmap bitmap, ResultListener resultListener) {
		this.finishCallback = resultListener;
		pagerAdapter.setGroupBitmap(bitmap);
	}

	/**
	 * Puts the upload's object and bucket into the payload and takes the timestamp from the
	 * preview message's numeric id. groupCreateCallback is called even if the payload or upload
	 * info is null.
	 */
	public void onPhotoSelected(UploadInfo u) {

		if (groupPayload != null && u != null) {

			groupPayload.details.put("photo_object", u.getObject());
            groupPayload.details.put("photo_bucket", u.getBucket());

			if (pagerAdapter.getPreviewMessage() != null) {
                groupPayload.timestamp = pagerAdapter.getPreviewMessage().getNumericId();
            }
	    }

        if (groupCreateCallback != null) {
            groupCreateCallback.onUiEvent(groupPayload);
        }
	}

	public BitmapRegion getWelcomeMessageFaceViewRect() {
		return pagerAdapter.getWelcomeMessageFaceViewRect();
	}

	public void setGroupPreviewMessageData(SyncMessage message) {
		pagerAdapter.setPreviewMessage(message);
	}
	
	/**
	 * Returns null on any page other than 2.
	 */
	public ArrayList<TimestampHolder> getGroupPreviewPlaybackAnimationCallbacks() {
		if (pager.getCurrentItem() == 2) {
			return ((GroupCreationView)pagerAdapter.getCurrentView()).getGroupPreviewPlaybackAnimationCallbacks();	
		}
		
		return null;
		
	}

	public void setGroupCreateCallback(ResultListener resultListener) {
		this.groupCreateCallback = resultListener;
	}

	public void onUserData(UserData u) {

	}

	public void setShowTextEntryDialogCallback(ResultListener cb) {
		pagerAdapter.setShowTextEntryDialogCallback(cb);
	}

	public void setGroupName(String groupName) {
		pagerAdapter.setGroupName(groupName);
	}

	public void releaseCursors() {
        pagerAdapter.releaseCursors();
    }
	
}
